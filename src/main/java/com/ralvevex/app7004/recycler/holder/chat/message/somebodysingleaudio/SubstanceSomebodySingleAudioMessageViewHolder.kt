/*
 * Substance variant of the incoming audio row: it keeps the shared binding and only swaps in the
 * white substance Lottie animation, leaving colors as the base sets them.
 */
package com.ralvevex.app7004.recycler.holder.chat.message.somebodysingleaudio

import android.view.View
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.chat.room.BackgroundType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage
import com.ralvevex.app7004.view.audioplayer.AudioView

class SubstanceSomebodySingleAudioMessageViewHolder(root: View, menuController: MenuController)
    : BaseSomebodySingleAudioMessageViewHolder(root, menuController) {

    override fun bind(model: ChatMessage, messageBackgroundType: BackgroundType,
                      onPlayPauseClickListener: AudioView.OnPlayPauseClickListener) {
        super.bind(model, messageBackgroundType, onPlayPauseClickListener)

        // This is set after super.bind, so the base's stop and source change happen before the
        // animation is applied.
        audioView.setLottieAnimation(R.raw.chat_voice_white_substance)
    }
}
