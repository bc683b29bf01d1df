package unnamed;

import android.webkit.WebView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.contenido.unclic.DetalleWeb;

/**
 * Cliente de DetalleWeb: el enlace a las noticias de la pagina de informacion economica abre la
 * lista de noticias de la aplicacion; los demas se abren en la misma vista.
 */
public class InfoWebViewClient extends WebPageClient {

	public InfoWebViewClient(DetalleWeb activity) {
		super(activity);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.equals(activity.getString(R.string.webNoticias))) {
			return false;
		}
		NavigationManager.getInstance().openNewsList(activity);
		return true;
	}
}
