package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Noticia economica de la lista de noticias: titulo, subtitulo, contenido y nombre de su PDF.
 */
public class NewsItem implements Serializable {
	public String title, subtitle, content, pdfLocation;

	/** Las noticias que da el servidor. */
	static NewsItem[] list(JSONArray news) {
		NewsItem[] items = new NewsItem[news.length()];
		for (int i = 0; i < items.length; i++) {
			JSONObject json = news.optJSONObject(i);
			items[i] = new NewsItem();
			items[i].title = json.optString("title");
			items[i].subtitle = json.optString("subtitle");
			items[i].content = json.optString("content");
			items[i].pdfLocation = json.optString("pdf");
		}
		return items;
	}
}
