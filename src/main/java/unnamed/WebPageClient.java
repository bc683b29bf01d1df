package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Cliente de las paginas internas: la pagina se abre en la misma vista y, al cargar, se quita el
 * dialogo de carga que la pantalla puso.
 */
public class WebPageClient extends WebViewClient {
	protected final BaseActivity activity;

	public WebPageClient(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
	}
}
