package app.printer;

/**
 * Where a print job's document came from; stored by name under key_job_source. Native is a job
 * printed from another app through the system print dialog.
 */
public enum JobSource {
    Native, Web, Email, Document, Image
}
