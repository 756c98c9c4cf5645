/*
 * Builds a request that deregisters one software, named by its id and version, and passes it with
 * the caller's connection to the inherited two-argument execute.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.DeregisterSoftwareRequest;

public class DeregisterSoftwareCommand extends SoftwareCommand {

    private Software software_ = null;

    public DeregisterSoftwareCommand(Software software) {
        software_ = software;

    }

    @Override
    public void execute(Connection connection) throws NetworkException {
        DeregisterSoftwareRequest request = new DeregisterSoftwareRequest(true);

        request.body = request.createBody();
        // software_ is dereferenced here, so a command built with null throws NullPointerException
        // when executed.
        request.body.softwareId = software_.getId();
        request.body.version = software_.getVersion();

        execute(connection, request);
    }
}
