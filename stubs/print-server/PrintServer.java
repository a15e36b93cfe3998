/*
 * Stand-in for the remote print service. The real service finds printers, takes print jobs and
 * commands the printers; it can't be had here, so this plain JDK program answers the app's
 * requests from the printer data file beside it (printers.xml) and keeps uploaded jobs in
 * memory. It drives no printer: a job's pages are served as blank page images.
 *
 * Start (from the project root): java stubs/print-server/PrintServer.java <port> [data file]
 * It listens on 127.0.0.1:<port>; the service URL to enter in the app is
 * http://127.0.0.1:<port>/DocAPI.
 *
 * Wire form (kept the same in the app's clients): requests are POSTs to the service URL, form
 * encoded (multipart/form-data for a job upload, the document in part "document"), told apart
 * by the field ponAPIfunc (dirSearch, submitJob, jobStatus, releaseJob). Replies are UTF-8 XML;
 * a release answers with its HTTP status. A GET of the service URL gives the service description,
 * GET /preview/<job>/page<n>.png a page image, GET /auth?job=<job> a page for a job that waits for
 * authentication with an approve and a decline link, to /auth?job=<job>&approveUse=true or =false
 * (the decision the app reads from the URL the page ends on); approving authenticates the job.
 */
package printserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public final class PrintServer {

    /** One uploaded job. */
    private static final class Job {
        String id, printerId, name, releaseCode;
        int pages;
        boolean preview, needsAuth, held, authenticated, released, done;
    }

    private final Element service;
    private final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private final AtomicInteger jobCount = new AtomicInteger();
    private HttpServer server;
    private String base;

    private PrintServer(File data) throws Exception {
        // The printer list is read once, from this file, when the server starts, so later edits to
        // the file are not seen until a restart; the real service finds its printers itself.
        service = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
    }

    /** Starts the server on 127.0.0.1 at port (0: any free port) with the given data file. */
    public static PrintServer start(int port, File data) throws Exception {
        PrintServer ps = new PrintServer(data);
        ps.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ps.base = "http://127.0.0.1:" + ps.server.getAddress().getPort();
        ps.server.createContext("/", ex -> ps.handle(ex));
        ps.server.setExecutor(Executors.newCachedThreadPool());
        ps.server.start();
        return ps;
    }

    /** The service URL to give the app. */
    public String serviceUrl() {
        return base + "/DocAPI";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: java stubs/print-server/PrintServer.java <port> [data file]");
            System.exit(2);
        }
        File data = new File(args.length > 1 ? args[1] : "stubs/print-server/printers.xml");
        System.out.println("Stand-in print service at " + start(Integer.parseInt(args[0]), data).serviceUrl());
    }

    /**
     * One request at a time: the printer data is a DOM tree, which is not safe to read from
     * several threads at once (and other test runs on the machine that discover this server's
     * services query it alongside the app).
     */
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            if ("GET".equals(ex.getRequestMethod())) {
                if (path.startsWith("/preview/")) {
                    page(ex, path);
                } else if (path.equals("/auth")) {
                    Job job = jobs.get(String.valueOf(f.get("job")));
                    String decision = f.get("approveUse");
                    String body = "Unknown job";
                    if (job != null && decision == null) {
                        String link = "/auth?job=" + job.id + "&amp;approveUse=";
                        body = "Print " + esc(job.name) + "? <a href=\"" + link + "true\">Approve</a> <a href=\"" + link + "false\">Decline</a>";
                    } else if (job != null) {
                        job.authenticated |= Boolean.parseBoolean(decision);
                        body = (job.authenticated ? "Approved: " : "Declined: ") + esc(job.name);
                    }
                    send(ex, job != null ? 200 : 404, "text/html", "<html><body>" + body + "</body></html>");
                } else {
                    send(ex, 200, "text/xml", "<serviceInfo><returnCode>0</returnCode><serviceID>" + service.getAttribute("serviceID")
                            + "</serviceID><serviceName>" + esc(service.getAttribute("serviceName")) + "</serviceName></serviceInfo>");
                }
                return;
            }
            byte[] document = readBody(ex, f);
            switch (f.getOrDefault("ponAPIfunc", "")) {
                case "dirSearch": send(ex, 200, "text/xml", search(f)); break;
                case "submitJob": send(ex, 200, "text/xml", submit(f, document)); break;
                case "jobStatus": send(ex, 200, "text/xml", status(f)); break;
                case "releaseJob": int code = release(f); send(ex, code, "text/xml", "<releaseResult><returnCode>" + code + "</returnCode></releaseResult>"); break;
                default: send(ex, 400, "text/plain", "unknown ponAPIfunc");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    // ---- printer search

    private String search(Map<String, String> f) throws Exception {
        String email = f.getOrDefault("userEmail", "");
        boolean guest = email.isEmpty() || "android@guest.user".equalsIgnoreCase(email);
        boolean known = false;
        for (Element a : children(service, "account")) {
            known |= a.getAttribute("email").equalsIgnoreCase(email) && a.getAttribute("password").equals(f.getOrDefault("userPassword", ""));
        }
        String access = f.getOrDefault("searchAccessClass", "all");
        double[] here = coordinates(f.get("geoLocation"));
        double miles = "km".equalsIgnoreCase(f.get("geoProximityUnits")) ? 1 : 1.609344;
        boolean inMiles = "miles".equalsIgnoreCase(f.get("calcDistanceUnits"));
        List<Element> hits = new ArrayList<>();
        List<Double> km = new ArrayList<>();
        for (Element p : children(service, "printer")) {
            String cls = text(p, "accessClass");
            double d = here == null ? -1 : distanceKm(here, coordinates(text(first(p, "address"), "geoLocation")));
            if (("private".equalsIgnoreCase(cls) && !known)
                    || (!"all".equalsIgnoreCase(access) && !access.equalsIgnoreCase(cls))
                    || (has(f, "searchPrinterNum") && !p.getAttribute("printerID").equalsIgnoreCase(f.get("searchPrinterNum")))
                    || (has(f, "searchParentNum") && (p.getAttribute("printerID").equalsIgnoreCase(f.get("searchParentNum"))
                            || !List.of(text(p, "submitJobPrinter").split(",")).contains(f.get("searchParentNum"))))
                    || (has(f, "searchServiceID") && !service.getAttribute("serviceID").equals(f.get("searchServiceID")))
                    || (has(f, "searchText") && !p.getTextContent().toLowerCase(Locale.ROOT).contains(f.get("searchText").toLowerCase(Locale.ROOT)))
                    || (here != null && has(f, "geoProximity") && d > Double.parseDouble(f.get("geoProximity")) * miles)) {
                continue;
            }
            int at = 0;
            while (here != null && at < km.size() && km.get(at) <= d) {
                at++;
            }
            hits.add(here == null ? hits.size() : at, p);
            km.add(here == null ? km.size() : at, d);
        }
        int total = Math.min(hits.size(), has(f, "maxResults") ? Integer.parseInt(f.get("maxResults")) : hits.size());
        int size = has(f, "pageSize") ? Integer.parseInt(f.get("pageSize")) : 25;
        int from = Math.min(total, (has(f, "pageNum") ? Integer.parseInt(f.get("pageNum")) - 1 : 0) * size);
        int to = Math.min(total, from + size);
        StringBuilder sb = new StringBuilder("<dirSearchResult><userMessage>").append(esc(service.getAttribute("serviceName")))
                .append("</userMessage><errText>").append(guest || known ? "" : "E30: Unknown user or wrong password")
                .append("</errText><resultCount>").append(to - from).append("</resultCount><totalCount>").append(total).append("</totalCount>");
        for (int i = from; i < to; i++) {
            String xml = serialize(hits.get(i)).replace("{base}", base);
            if (here != null && "1".equals(f.get("calcDistanceFrom"))) {
                String distance = String.format(Locale.US, "%.2f", inMiles ? km.get(i) / 1.609344 : km.get(i));
                xml = xml.replace("</geoLocation>", "</geoLocation><geoCalcDistanceFrom>" + distance + "</geoCalcDistanceFrom>");
            }
            sb.append(xml);
        }
        return sb.append("</dirSearchResult>").toString();
    }

    private static double[] coordinates(String latLon) {
        String[] parts = latLon == null ? new String[0] : latLon.split(",");
        return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
    }

    private static double distanceKm(double[] a, double[] b) {
        if (b == null) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(b[0] - a[0]), dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    // ---- jobs

    private String submit(Map<String, String> f, byte[] document) {
        Element printer = printer(f.get("jobDestination"));
        if (printer == null) {
            return "<jobResult><returnCode>20</returnCode><userMessage>E20: Unknown printer " + esc(f.get("jobDestination"))
                    + "</userMessage><jobComplete>failure</jobComplete></jobResult>";
        }
        Job job = new Job();
        job.id = "J" + (1000 + jobCount.incrementAndGet());
        job.printerId = printer.getAttribute("printerID");
        job.name = f.getOrDefault("jobName", "Document");
        job.preview = "Preview".equalsIgnoreCase(f.get("docJobStage"));
        job.needsAuth = first(printer, "authData") != null && !job.preview;
        Element release = first(printer, "jobRelease");
        job.held = release != null && "required".equalsIgnoreCase(release.getAttribute("use")) && !job.preview;
        job.releaseCode = job.held ? String.valueOf(4000 + jobCount.get()) : "";
        job.pages = countPages(document);
        jobs.put(job.id, job);
        return jobXml(job, "I00: Job \u201c" + job.name + "\u201d received");
    }

    /** A status poll moves a job that is not waiting for authentication to done. */
    private String status(Map<String, String> f) {
        Job job = jobs.get(f.getOrDefault("jobReferenceID", ""));
        if (job == null) {
            return "<jobResult><returnCode>21</returnCode><userMessage>E21: Unknown job</userMessage><jobComplete>failure</jobComplete></jobResult>";
        }
        if (!job.needsAuth || job.authenticated) {
            // No printer output is behind this step. Unlike the real service, which commands the
            // printers, a job here becomes done on the first status poll. For a job that needs
            // authentication, it becomes done on the first poll after the auth page has been
            // approved.
            job.done = true;
        }
        return jobXml(job, job.done ? "I10: Job \u201c" + job.name + "\u201d done" : "I05: Job waits for authentication");
    }

    /** 404 unknown job, 403 when the job's printer releases nothing or the station or code don't match, else 200. */
    private int release(Map<String, String> f) {
        Job job = jobs.get(f.getOrDefault("jobReferenceID", ""));
        if (job == null) {
            return 404;
        }
        Element station = printer(f.get("jobDestination"));
        boolean stationServes = station != null && (station.getAttribute("printerID").equals(job.printerId)
                || List.of(text(station, "submitJobPrinter").split(",")).contains(job.printerId));
        String code = f.getOrDefault("jobReleaseCode", "");
        if (!job.held || !stationServes || (!code.isEmpty() && !code.equals(job.releaseCode))) {
            return 403;
        }
        // Only the job's flag changes here, and no printer is told of the release. The next status
        // reply then reports "released" instead of "held".
        job.released = true;
        return 200;
    }

    private String jobXml(Job job, String message) {
        boolean waiting = job.needsAuth && !job.authenticated;
        StringBuilder sb = new StringBuilder("<jobResult><jobReferenceID>").append(job.id).append("</jobReferenceID><jobReleaseCode>")
                .append(job.releaseCode).append("</jobReleaseCode><jobPageCount>").append(job.pages).append("</jobPageCount><userMessage>")
                .append(esc(message)).append("</userMessage><jobState>").append(waiting ? 4 : job.done ? 9 : 3).append("</jobState>");
        if (waiting) {
            sb.append("<jobProcessingServices><jobProcessingService use=\"required\" uri=\"").append(base).append("/auth?job=")
                    .append(job.id).append("\"/></jobProcessingServices>");
        }
        String internal = waiting ? "authenticate" : !job.done ? "queued" : job.released ? "released" : job.held ? "held" : "printed";
        sb.append("<jobComplete>").append(job.done ? "success" : "pending").append("</jobComplete><internalJobState>")
                .append(internal).append("</internalJobState><returnCode>0</returnCode>");
        if (job.preview) {
            sb.append("<viewOutputInfo><outputFormat>png</outputFormat><previewFilePrefix>page</previewFilePrefix><outputURI>")
                    .append(base).append("/preview/").append(job.id).append("</outputURI><outputURIType>http</outputURIType></viewOutputInfo>");
        }
        return sb.append("</jobResult>").toString();
    }

    /** PDF page objects, also those in deflated object streams, else one page. */
    private static int countPages(byte[] document) {
        StringBuilder pdf = new StringBuilder(new String(document, StandardCharsets.ISO_8859_1));
        Matcher objects = Pattern.compile("/ObjStm[^>]*>>\\s*stream\\r?\\n").matcher(pdf.toString());
        while (objects.find()) {
            try (InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(document, objects.end(), document.length - objects.end()))) {
                pdf.append(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
            } catch (IOException e) {
                // not deflated: its pages are not counted
            }
        }
        Matcher m = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(pdf);
        int pages = 0;
        while (m.find()) {
            pages++;
        }
        return Math.max(1, pages);
    }

    private void page(HttpExchange ex, String path) throws IOException {
        Matcher m = Pattern.compile("/preview/([^/]+)/page(\\d+)\\.png").matcher(path);
        Job job = m.matches() ? jobs.get(m.group(1)) : null;
        int n = job == null ? 0 : Integer.parseInt(m.group(2));
        if (n < 1 || n > job.pages) {
            send(ex, 404, "text/plain", "no such page");
            return;
        }
        // Every page of every job gets this same 85 by 110 image, whatever the uploaded document
        // holds; only the page number is checked against the job's count.
        byte[] png = blankPage(85, 110);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
        ex.close();
    }

    /** A white grayscale page with a grey frame, as PNG. */
    private static byte[] blankPage(int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(x < 2 || y < 2 || x >= w - 2 || y >= h - 2 ? 0x80 : 0xFF);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 0, 0, 0, 0});
        chunk(png, "IDAT", raw.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        writeInt(out, data.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---- data and wire helpers

    private Element printer(String id) {
        for (Element p : children(service, "printer")) {
            if (p.getAttribute("printerID").equalsIgnoreCase(String.valueOf(id))) {
                return p;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name)) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static Element first(Element parent, String name) {
        List<Element> list = parent == null ? List.of() : children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    private static String text(Element parent, String name) {
        Element e = first(parent, name);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static boolean has(Map<String, String> f, String name) {
        return f.get(name) != null && !f.get(name).isEmpty();
    }

    private static String serialize(Element e) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(e), new StreamResult(w));
        return w.toString();
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void parseForm(String query, Map<String, String> f) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Reads form fields into f; returns the uploaded document (empty when none). */
    private static byte[] readBody(HttpExchange ex, Map<String, String> f) throws IOException {
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            parseForm(new String(body, StandardCharsets.UTF_8), f);
            return new byte[0];
        }
        byte[] document = new byte[0];
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).trim();
        for (String part : s.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || name.start() > split) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - (part.endsWith("\r\n") ? 2 : 0));
            if (part.substring(0, split).contains("filename=")) {
                document = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                f.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return document;
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
