/*
 * Blueberry variant of the incoming audio row: after the shared binding, it paints the duration
 * text and the play button in the brand color and sets the blueberry Lottie animation.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.view.audioplayer.AudioView

class BlueberrySomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        // This call comes first so the styling calls below override anything the base binding left
        // on the audio view.
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        audioView.setDurationViewTextColor(menuController.brandColor)
        audioView.setPlayButtonColor(menuController.brandColor)
        audioView.setLottieAnimation(R.raw.chat_voice_grey_blueberry)
    }
}
