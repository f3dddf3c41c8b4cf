// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): makes the render view for each video.
package xyz.doikki.videoplayer.render;

import android.content.Context;

public abstract class RenderViewFactory {
    public abstract IRenderView create(Context context);
}
