package unnamed;

import com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias.PdfActivity;

/**
 * Cliente del visor del PDF de una noticia.
 */
public class PdfWebViewClient extends WebPageClient {

	public PdfWebViewClient(PdfActivity activity) {
		super(activity);
	}
}
