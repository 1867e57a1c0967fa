package SourceFile;

import de.blubbsoft.zensus.Initializer;

public class ContextResolver {
    /**
     * Resolves a Context to the (sub)context that should be used for current operations.
     * For the root context this is the root context of the current application.
     *
     * @param context Context to resolve.
     * @return Context that should be used for current operations.
     */
    public static Context resolveContext(Context context) {
        // The root context maps to the current application's root context.
        if (Context.root().equals(context)) {
            return Application.current().getRootContext();
        }
        Application application = context.getApplication();
        // The base context of an application also resolves to that application's root context.
        if (context.equals(application.getBaseContext())) {
            return rootContext(application);
        } else if (Initializer.isSecondaryEdition()) {
            return context;
        } else {
            return rootContext(application);
        }
    }

    /**
     * Get root context of underlying application instance.
     *
     * @param application Instance of application to return context from.
     * @return Root context of application.
     */
    public static Context rootContext(Application application) {
        return application.getRootContext();
    }

}
