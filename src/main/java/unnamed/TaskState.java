/*
 * Mutable holder for one task's state: an active flag, a description, a job, a request, a result
 * and a mode. The constructor calls reset, so a new instance is inactive, described as "Not
 * active", has mode LicenseType3.NONE, and has no job, request or result. Only code in the same
 * package can set these fields, apart from the result, whose setter is public.
 */
package unnamed;

public class TaskState {

    private boolean active;
    private String description;
    private License2 job;
    private TrialLicense request;
    private DateStamp result;
    private LicenseType3 mode = LicenseType3.NONE;

    TaskState() {
        reset();
    }

    void reset() {
        setActive(false);
        setDescription("Not active");
        // The mode is reset here as well as at its declaration, so a reused instance also returns
        // to NONE.
        mode = LicenseType3.NONE;
        job = null;
        request = null;
        result = null;
    }

    public License2 getJob() {
        return job;
    }

    void setJob(License2 job) {
        this.job = job;
    }

    public TrialLicense getRequest() {
        return request;
    }

    void setRequest(TrialLicense request) {
        this.request = request;
    }

    public DateStamp getResult() {
        return result;
    }

    public void setResult(DateStamp result) {
        this.result = result;
    }

    public boolean isActive() {
        return active;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public LicenseType3 getMode() {
        return mode;
    }

    void setMode(LicenseType3 mode) {
        this.mode = mode;
    }

}
