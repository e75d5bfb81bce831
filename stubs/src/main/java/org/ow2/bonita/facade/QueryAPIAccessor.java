package org.ow2.bonita.facade;

/** Stand-in for the Bonita 4 engine's access to its query APIs. */
public class QueryAPIAccessor {

    private final QueryDefinitionAPI queryDefinitionAPI = new QueryDefinitionAPI();
    private final QueryRuntimeAPI queryRuntimeAPI = new QueryRuntimeAPI();

    public QueryDefinitionAPI getQueryDefinitionAPI() {
        return queryDefinitionAPI;
    }

    public QueryRuntimeAPI getQueryRuntimeAPI() {
        return queryRuntimeAPI;
    }
}
