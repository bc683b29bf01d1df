package unnamed;

import com.zalrelia.mobile.ui.contenido.mas.redesSociales.VideoActivity;

/**
 * Cliente del video: quita la carga que VideoActivity muestra cuando el reproductor carga.
 */
public class VideoWebClient extends WebPageClient {

	public VideoWebClient(VideoActivity activity) {
		super(activity);
	}
}
