package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.zalrelia.mobile.ui.contenido.mas.redesSociales.VideoActivity;

/**
 * El reproductor a pantalla completa: su vista se pone sobre la pantalla y se quita al salir.
 */
public class VideoChromeClient extends WebChromeClient {
	private final VideoActivity activity;
	private View player;

	public VideoChromeClient(VideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		player = view;
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (player != null) {
			((ViewGroup) player.getParent()).removeView(player);
			player = null;
		}
	}
}
