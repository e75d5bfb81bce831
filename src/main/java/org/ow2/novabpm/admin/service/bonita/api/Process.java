/*
 * Holds one deployed process as read-only values that the process lists display, set once by the
 * constructor.
 */
package org.ow2.novabpm.admin.service.bonita.api;

/** A deployed process, as the process lists show it. */
public class Process {

    /**
     * The definition's UUID as text, which the service turns back into a UUID for every lookup.
     */
    private final String processId;
    private final String processName;
    private final String version;
    private final String description;
    private final String state;

    public Process(String processId, String processName, String version, String description, String state) {
        this.processId = processId;
        this.processName = processName;
        this.version = version;
        this.description = description;
        this.state = state;
    }

    public String getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getState() {
        return state;
    }
}
