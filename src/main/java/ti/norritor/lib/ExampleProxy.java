/*
 * Provides a Titanium view proxy, creatable from RlibModule. Its createView builds an inner view
 * backed by a composite layout that fills its parent, and the layout direction is read from the
 * proxy's "layout" property when the view is created.
 */
package ti.norritor.lib;

import android.app.Activity;

import org.appcelerator.kroll.KrollDict;
import org.appcelerator.kroll.annotations.Kroll;
import org.appcelerator.titanium.proxy.TiViewProxy;
import org.appcelerator.titanium.util.TiConvert;
import org.appcelerator.titanium.view.TiCompositeLayout;
import org.appcelerator.titanium.view.TiUIView;

@Kroll.proxy(creatableInModule=RlibModule.class)
public class ExampleProxy extends TiViewProxy
{
	// Standard Debugging variables
	private static final String LCAT = "ExampleProxy";

	private class ExampleView extends TiUIView
	{
		public ExampleView(TiViewProxy proxy)
		{
			super(proxy);
			
			// Anything other than exactly "horizontal" or "vertical" keeps DEFAULT, and so does a
			// missing property. Matching is case-sensitive, so "Horizontal" stays DEFAULT.
			TiCompositeLayout.LayoutArrangement arrangement = TiCompositeLayout.LayoutArrangement.DEFAULT;

			if (proxy.hasProperty("layout")) {
				String layout = TiConvert.toString(proxy.getProperty("layout"));
				if (layout.equals("horizontal")) {
					arrangement = TiCompositeLayout.LayoutArrangement.HORIZONTAL;
				}
				else if (layout.equals("vertical")) {
					arrangement = TiCompositeLayout.LayoutArrangement.VERTICAL;
				}
			}
			
			// The activity comes from the proxy, not from the activity passed to createView.
			setNativeView(new TiCompositeLayout(proxy.getActivity(), arrangement));
		}

		@Override
		public void processProperties(KrollDict d)
		{
			super.processProperties(d);
		}
	}


	// Constructor
	public ExampleProxy()
	{
		super();
	}

	@Override
	public TiUIView createView(Activity activity)
	{
		TiUIView view = new ExampleView(this);
		// Both fill flags are set on every new view, so it sizes to its parent in both directions.
		view.getLayoutParams().autoFillsHeight = true;
		view.getLayoutParams().autoFillsWidth = true;
		return view;
	}

	@Override
	public void handleCreationDict(KrollDict dict)
	{
		super.handleCreationDict(dict);
		
		if (dict.containsKey("message")) {
		}
	}
	
	@Kroll.getProperty
	public String getMessage() {
		// Always returns this fixed text; setMessage has no effect on it.
		return "Hello World from my module";
	}

	@Kroll.setProperty
	public void setMessage(String message) {
	}

	@Kroll.method
	public void printMessage(String message) {
	}

}
