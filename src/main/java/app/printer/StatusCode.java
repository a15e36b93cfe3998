/*
 * Base for types that carry a fixed integer code set at construction.
 */
package app.printer;

abstract class StatusCode {
    final int code;

    StatusCode(int code) {
        this.code = code;
    }
}
