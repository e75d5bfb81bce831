package org.ow2.bonita.util;

import org.ow2.bonita.facade.ManagementAPI;
import org.ow2.bonita.facade.QueryAPIAccessor;
import org.ow2.bonita.facade.RuntimeAPI;

/** Stand-in for the Bonita 4 engine's entry point: its APIs over one engine kept in memory. */
public class AccessorUtil {

    private static final QueryAPIAccessor QUERY_API_ACCESSOR = new QueryAPIAccessor();
    private static final RuntimeAPI RUNTIME_API = new RuntimeAPI();
    private static final ManagementAPI MANAGEMENT_API = new ManagementAPI();

    public static QueryAPIAccessor getQueryAPIAccessor() {
        return QUERY_API_ACCESSOR;
    }

    public static RuntimeAPI getRuntimeAPI() {
        return RUNTIME_API;
    }

    public static ManagementAPI getManagementAPI() {
        return MANAGEMENT_API;
    }
}
