// Stand-in for the Titanium SDK (no registry serves it): only the members that this project calls.
// Titanium exposes to JavaScript only what these mark.
package org.appcelerator.kroll.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface Kroll {
	@Retention(RetentionPolicy.RUNTIME)
	@interface module {
		String name() default "";
		String id() default "";
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface proxy {
		Class<?> creatableInModule() default Object.class;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface method {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface getProperty {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@interface setProperty {
	}
}
