/*
 * Refreshes the loader's config on the calling thread and shows the item at index only when
 * refreshOnce reports a loaded config. A missing holder, an unloaded config or a refresh already
 * in progress marks the loader pending instead.
 */
package com.eldedor.android.mediation.impl.zg

import android.content.Context
import com.game.matrix_crazygame.StringDecoder

class ShowAfterLoadAction(
    private val loader: ZGAdLoader,
    private val context: Context,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val holder = ZGAdLoader.getConfigHolder(loader)
        if (holder == null || !holder.refreshOnce()) {
            ZGAdLoader.markPending(loader, StringDecoder.decode(""))
        } else {
            loader.show(context, index)
        }
    }
}
