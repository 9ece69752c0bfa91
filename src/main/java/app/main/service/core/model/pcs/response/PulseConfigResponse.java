package app.main.service.core.model.pcs.response;

import app.model.api.envelope.PcsServerObject;

import java.util.List;

/**
 * Body of the client config service's answer: the client versions and servers in payload, and the
 * optional maintenance message in detail.
 */
public final class PulseConfigResponse {
    public Payload payload;
    public ConfigDetail detail;

    public static final class Payload {
        public ClientConfig clientConfig;
        public List<PcsServerObject> servers;
    }
}
