/*
 * Parses a service directory JSON text in one pass with a single JsonReader. The constructor reads
 * the top-level object and passes the reader down through parseServices, ServiceInfo,
 * Capabilities, parseAccessRules, AccessRules, parseAuthMethods and AuthMethod, each consuming its
 * own object or array. The nested types are inner classes so they can set the shared parseFailed
 * flag, which every array loop checks before reading another element. Each final field is copied
 * from a local after its try block, so values read before an error are kept and the rest keep
 * their defaults.
 */
package app.printer;

import android.util.JsonReader;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parsed form of a service directory JSON response, read with {@link JsonReader}.
 * Unknown fields are skipped; parse errors are printed and leave the defaults.
 */
public final class ServiceDirectory {

    /**
     * One element of a service's access array. Each field holds the auth methods read under its
     * key and stays null when that key is absent.
     */
    public final class AccessRules {
        public final AuthMethod[] noAuth;
        public final AuthMethod[] ponLdap;

        @SuppressWarnings("CharSequenceSwitchMigration")
        AccessRules(JsonReader reader) {
            AuthMethod[] ponLdap = null;
            AuthMethod[] noAuth = null;
            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        // Names match case-sensitively; if a key repeats, the later array replaces
                        // the earlier one.
                        case "ponLDAP":
                            ponLdap = parseAuthMethods(reader);
                            break;
                        case "noauth":
                            noAuth = parseAuthMethods(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // Once set, this flag stops the element loops in all three array parsers.
                parseFailed = true;
            }
            this.ponLdap = ponLdap;
            this.noAuth = noAuth;
        }
    }

    /**
     * A name and issuer pair; both stay empty strings when absent or when parsing fails before
     * they are read.
     */
    public final class AuthMethod {
        public final String name;
        public final String issuer;

        @SuppressWarnings("CharSequenceSwitchMigration")
        AuthMethod(JsonReader reader) {
            String name = "";
            String issuer = "";

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "name":
                            name = reader.nextString();
                            break;
                        case "issuer":
                            issuer = reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                parseFailed = true;
            }
            this.name = name;
            this.issuer = issuer;
        }
    }

    /**
     * Feature flags and limits of one service; absent keys leave false, 0 or an empty string.
     */
    public final class Capabilities {
        public final boolean preview;
        public final boolean sra;
        public final int maxFileSize;
        public final String deploymentMode;
        public final boolean dirSearch;
        public final boolean docApi;

        @SuppressWarnings("CharSequenceSwitchMigration")
        Capabilities(JsonReader reader) {
            String deploymentMode = "";
            boolean preview = false;
            boolean dirSearch = false;
            boolean docApi = false;
            boolean sra = false;
            int maxFileSize = 0;

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "deployment_mode":
                            deploymentMode = reader.nextString();
                            break;
                        case "preview":
                            // nextBoolean requires a JSON boolean; a string such as "true" throws
                            // IllegalStateException, which is caught below.
                            preview = reader.nextBoolean();
                            break;
                        case "dirsearch":
                            dirSearch = reader.nextBoolean();
                            break;
                        case "docapi":
                            docApi = reader.nextBoolean();
                            break;
                        case "SRA":
                            sra = reader.nextBoolean();
                            break;
                        case "max_file_size":
                            maxFileSize = reader.nextInt();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
            }
            this.deploymentMode = deploymentMode;
            this.preview = preview;
            this.sra = sra;
            this.maxFileSize = maxFileSize;
            this.dirSearch = dirSearch;
            this.docApi = docApi;
        }
    }

    /**
     * One entry of the services array. capabilities and access stay null when their keys are
     * absent, while the three strings default to empty.
     */
    public final class ServiceInfo {
        public final String lastModified;
        public final Capabilities capabilities;
        public final String serviceName;
        public final String company;
        public final AccessRules[] access;

        @SuppressWarnings("CharSequenceSwitchMigration")
        ServiceInfo(JsonReader reader) {
            String serviceName = "";
            String lastModified = "";
            String company = "";
            Capabilities capabilities = null;
            AccessRules[] access = null;

            try {
                reader.beginObject();
                while (reader.hasNext()) {
                    switch (reader.nextName()) {
                        case "service_name":
                            serviceName = reader.nextString();
                            break;
                        case "last_modified":
                            lastModified = reader.nextString();
                            break;
                        case "company":
                            company = reader.nextString();
                            break;
                        case "capabilities":
                            capabilities = new Capabilities(reader);
                            break;
                        case "access":
                            access = parseAccessRules(reader);
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                parseFailed = true;
            }
            this.lastModified = lastModified;
            this.serviceName = serviceName;
            this.company = company;
            this.access = access;
            this.capabilities = capabilities;
        }
    }

    public final String version;
    public final String errorCode;
    /**
     * Null when the response has no services key; an empty array when that key holds an empty
     * array.
     */
    public final ServiceInfo[] services;
    // Set once a nested parse fails, which leaves the reader on an unconsumed token.
    private boolean parseFailed;

    /**
     * Reads one JSON array of service objects. When parseFailed is set, the loop stops and the
     * services built so far are returned. An exception on the array itself is printed and also
     * yields the partial list.
     */
    private ServiceInfo[] parseServices(JsonReader reader) {
        List<ServiceInfo> services = new ArrayList<>();

        try {
            reader.beginArray();
            while (!parseFailed && reader.hasNext()) {
                services.add(new ServiceInfo(reader));
            }
            reader.endArray();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return services.toArray(new ServiceInfo[services.size()]);
    }

    /**
     * The same array loop as parseServices, producing AccessRules; ServiceInfo calls it for the
     * access key.
     */
    final AccessRules[] parseAccessRules(JsonReader reader) {
        List<AccessRules> rules = new ArrayList<>();

        try {
            reader.beginArray();
            while (!parseFailed && reader.hasNext()) {
                rules.add(new AccessRules(reader));
            }
            reader.endArray();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return rules.toArray(new AccessRules[rules.size()]);
    }

    /**
     * The same array loop again, producing AuthMethod entries; AccessRules calls it for both
     * ponLDAP and noauth.
     */
    final AuthMethod[] parseAuthMethods(JsonReader reader) {
        List<AuthMethod> methods = new ArrayList<>();

        try {
            reader.beginArray();
            while (!parseFailed && reader.hasNext()) {
                methods.add(new AuthMethod(reader));
            }
            reader.endArray();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        return methods.toArray(new AuthMethod[methods.size()]);
    }

    /**
     * Expects an object with version, error_code and a services array. Each service holds
     * service_name, last_modified, company, a capabilities object and an access array whose
     * objects map ponLDAP or noauth to arrays of name and issuer objects. json must not be null,
     * since StringReader rejects null before the try.
     */
    @SuppressWarnings("CharSequenceSwitchMigration")
    public ServiceDirectory(String json) {
        StringReader str = null;
        JsonReader reader = null;
        String version = "";
        String errorCode = "";
        ServiceInfo[] services = null;

        str = new StringReader(json);
        reader = new JsonReader(str);

        try {
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "version":
                        version = reader.nextString();
                        break;
                    case "error_code":
                        errorCode = reader.nextString();
                        break;
                    case "services":
                        services = parseServices(reader);
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();
            reader.close();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        // Version and error code default to empty strings, so input {} gives "", "" and null
        // services.
        this.version = version;
        this.errorCode = errorCode;
        this.services = services;
    }
}
