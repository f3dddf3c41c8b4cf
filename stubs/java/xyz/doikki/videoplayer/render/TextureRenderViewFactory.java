// Stand-in for DKPlayer 3.3.x (xyz.doikki.android.dkplayer:dkplayer-java, see
// player.AbstractPlayer): the default render view factory.
package xyz.doikki.videoplayer.render;

import android.content.Context;

public class TextureRenderViewFactory extends RenderViewFactory {
    public static TextureRenderViewFactory create() {
        return new TextureRenderViewFactory();
    }

    @Override
    public IRenderView create(Context context) {
        return new TextureRenderView(context);
    }
}
