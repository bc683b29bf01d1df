/*
 * Shows one list screen whose rows and tap behaviour depend on the "kind" extra. For NEWS the
 * labels come from a server request, and the list is filled only inside its answer. For other
 * kinds the "labels" and "values" extras name resource arrays that are read at creation.
 * onItemClick uses the tapped row index to look up labels, values, tips, news or OPTION_IDS, so
 * each of these arrays must line up with labels.
 */
package unnamed;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrelia.mobile.R;
import com.zalrelia.mobile.ui.contenido.mas.infoeconomica.noticias.DetalleNoticia;
import com.zalrelia.mobile.ui.contenido.mas.productos.TipsList;
import com.zalrelia.mobile.ui.contenido.mas.redesSociales.VideoActivity;
import com.zalrelia.mobile.ui.contenido.mas.simuladores.DetalleSimulacion;

import org.json.JSONObject;

/**
 * Listas de contenido, una pantalla para todas: noticias (del servidor), simuladores, videos de
 * las redes sociales, temas de tips, solicitud de productos, las paginas de cada producto y Visa
 * Infinite. Los textos vienen del arreglo "labels"; lo que abre cada fila, del arreglo "values".
 */
public class ContentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kind codes; a screen started without a "kind" extra falls back to VISA, which takes the
	 * final else branch in onItemClick.
	 */
	public static final int NEWS = 0, SIMULATORS = 1, VIDEOS = 2, TIPS = 3, OPTIONS = 4, LINKS = 5, VISA = 6;
	// Opciones de la solicitud de productos: productos, CrediAgil y seguros
	private static final int[] OPTION_IDS = { 15, 16, 51 };
	private int kind;
	/**
	 * values is filled only when the "values" extra is non-zero and kind is not TIPS, so
	 * SIMULATORS, VIDEOS and LINKS rely on that extra being given.
	 */
	private String[] labels, values;
	/**
	 * For TIPS, each entry is either a string-array resource id holding that topic's tips, or 0.
	 */
	private TypedArray tips;
	/**
	 * Set only for NEWS, when the server answer arrives.
	 */
	private NewsItem[] news;
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lista_contenido);
		kind = getIntent().getIntExtra("kind", VISA);
		String title = getIntent().getStringExtra("title");
		// Only the TIPS list whose title equals titleTipsSeguridad marks window 53 as current.
		if (kind == TIPS && title.equals(getString(R.string.titleTipsSeguridad))) {
			NavigationManager.getInstance().setCurrentWindow(53);
		}
		((TextView) findViewById(R.id.textview_subtitulo)).setText(title);
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		findViewById(R.id.btnSalir).setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.listviewData);
		list.setOnItemClickListener(this);
		if (kind == NEWS) {
			showLoading();
			// Until this answer arrives, labels is null and no adapter is set, so the list has no
			// rows to tap.
			ServerRequest.getInstance().requestNews(new ResponseHandler(this) {
				@Override
				protected void onAnswer(JSONObject answer) {
					news = NewsItem.list(answer.optJSONArray("news"));
					labels = new String[news.length];
					for (int i = 0; i < news.length; i++) {
						labels[i] = news[i].title;
					}
					showList();
				}
			});
			// NEWS returns here because it uses neither the "labels" nor the "values" resource
			// array.
			return;
		}
		labels = getResources().getStringArray(getIntent().getIntExtra("labels", 0));
		int valuesId = getIntent().getIntExtra("values", 0);
		if (kind == TIPS) {
			// TIPS keeps a TypedArray rather than strings, so each row can carry a resource id.
			tips = getResources().obtainTypedArray(valuesId);
		} else if (valuesId != 0) {
			values = getResources().getStringArray(valuesId);
		}
		showList();
	}

	private void showList() {
		// Each label becomes one row; its position is the index i that onItemClick receives.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
	}

	@Override
	public void onClick(View v) {
		// The back button closes this screen through ActivityCloser.
		ActivityCloser.getInstance().close(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
		NavigationManager navigator = NavigationManager.getInstance();
		if (kind == NEWS) {
			startActivity(new Intent(this, DetalleNoticia.class).putExtra("info", news[i]));
		} else if (kind == SIMULATORS) {
			// A simulator gets its label as the title, its entry in values as "msg" and its row
			// index as "segmento".
			startActivity(new Intent(this, DetalleSimulacion.class).putExtra("title", labels[i]).putExtra("msg", values[i]).putExtra("segmento", i));
		} else if (kind == VIDEOS) {
			startActivity(new Intent(this, VideoActivity.class).putExtra("videoURL", values[i]));
		} else if (kind == TIPS && tips.getResourceId(i, 0) == 0) {
			// El tema sin tips propios es el menu de los tips de seguridad
			navigator.openContentMenu(this, labels[i]);
		} else if (kind == TIPS) {
			startActivity(new Intent(this, TipsList.class).putExtra("title", labels[i]).putExtra("info", getResources().getStringArray(tips.getResourceId(i, 0))));
		} else if (kind == OPTIONS) {
			// The option id is chosen by position: row 0 gives 15, row 1 gives 16 and row 2 gives
			// 51, so this list holds at most three labels.
			navigator.setOption(OPTION_IDS[i]);
			navigator.openOption(this, labels[i]);
		} else if (kind == LINKS) {
			navigator.openWebContent(this, values[i], labels[i]);
		} else {
			// VISA, and any kind not matched above, reach this branch: layer 50 is set before the
			// phone branches are shown.
			navigator.setLayer(50);
			navigator.showPhoneBranches(this, labels[i]);
		}
	}
}
