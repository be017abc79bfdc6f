/*
 * Binds a singleton GalleryLastPageStorage that keeps one page number in the injected
 * SharedPreferences under a single fixed key.
 */
package com.ralvevex.app7004.component.module

import android.content.SharedPreferences
import androidx.core.content.edit
import com.ralvevex.app7004.component.GalleryLastPageStorage
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class GalleryLastPageStorageModule {

    @Provides
    @Singleton
    fun provideGalleryLastPageStorage(sharedPreferences: SharedPreferences): GalleryLastPageStorage {
        return object : GalleryLastPageStorage {

            private val key = "GalleryPage_key"

           override fun savePage(page: Int) {
                sharedPreferences.edit { putInt(key, page) }
            }

           /**
            * Returns -1 when nothing has been saved or after clearPage, so callers can tell that
            * case apart from any page saved as zero or higher.
            */
           override fun getPage(): Int {
            return sharedPreferences.getInt(key, -1)
          }

            override fun clearPage() {
                sharedPreferences.edit { remove(key) }
            }
        }
    }
}
