package client;

/**
 * The settings an API client is built with (app.utils.AppUtils.createClient). No member of it is
 * read.
 */
public interface ClientConfig {
}
