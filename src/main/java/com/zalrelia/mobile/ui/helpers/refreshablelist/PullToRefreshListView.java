package com.zalrelia.mobile.ui.helpers.refreshablelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import unnamed.RefreshableListBase;

/**
 * Lista que pide mas filas: en modo PULL_FROM_END, cuando el usuario la desplaza hasta pasar de
 * la ultima fila llama a su listener, una vez, hasta que onRefreshComplete() avisa que llegaron.
 */
public class PullToRefreshListView extends ListView implements RefreshableListBase, AbsListView.OnScrollListener {
	private Mode mode;
	private OnRefreshListener listener;
	private boolean refreshing;
	private int scrollState = SCROLL_STATE_IDLE;

	/** Los textos al halar, soltar y cargar: esta lista sencilla no los muestra. */
	public static class LoadingLayoutProxy {
		public void setPullLabel(CharSequence label) {
		}

		public void setReleaseLabel(CharSequence label) {
		}

		public void setRefreshingLabel(CharSequence label) {
		}
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLabel(CharSequence label) {
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return new LoadingLayoutProxy();
	}

	/** Las filas pedidas llegaron (o no hubo): la lista puede pedir mas. */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state) {
		scrollState = state;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
		if (mode == Mode.PULL_FROM_END && listener != null && !refreshing && scrollState != SCROLL_STATE_IDLE && totalCount > 0
				&& firstVisible + visibleCount >= totalCount) {
			refreshing = true;
			listener.onRefresh();
		}
	}
}
