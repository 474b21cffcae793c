// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
// A plain ViewGroup: it keeps its arrangement and lays nothing out.
package org.appcelerator.titanium.view;

import android.content.Context;
import android.view.ViewGroup;

public class TiCompositeLayout extends ViewGroup {
	public enum LayoutArrangement { DEFAULT, VERTICAL, HORIZONTAL }

	public static class LayoutParams {
		public boolean autoFillsWidth = false;
		public boolean autoFillsHeight = false;
	}

	private final LayoutArrangement arrangement;

	public TiCompositeLayout(Context context, LayoutArrangement arrangement) {
		super(context);
		this.arrangement = arrangement;
	}

	public LayoutArrangement getArrangement() {
		return arrangement;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
