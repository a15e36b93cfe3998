/*
 * A single public array of five host name strings.
 */
package app.printer;

public final class ServerHosts
{
  public static final String[] hosts = { "qa-www.cloudhost.example", "new-www.cloudhost.example", "dev-www.cloudhost.example", "www.cloudhost.example", "prod-www.cloudhost.example" };
}
