/*
 * Sends a load-file request naming a target software by id and version along with a file path. The
 * constructor stores the software and path. execute copies them into a fresh body and hands the
 * request, with the connection, to the inherited two-argument execute.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.LoadFileOntoSoftwareRequest;
import jp.garsaza.garuda.platform.commons.protocol.s2c.LoadFileOntoSoftwareResponse;

public class LoadFileOntoSoftwareCommand extends SoftwareCommand {
    private Software software_ = null;
    private String filePath_ = null;

    private LoadFileOntoSoftwareResponse response_ = null;

    public LoadFileOntoSoftwareCommand(Software software,
            String filePath) {
        software_ = software;
        filePath_ = filePath;
    }

    @Override
    public void execute(Connection connection) throws NetworkException {

        LoadFileOntoSoftwareRequest request = new LoadFileOntoSoftwareRequest(true);

        // The body is created first because the assignments below write into it; filePath_ is
        // passed through unchecked.
        request.body = request.createBody();
        request.body.softwareId = software_.getId();
        request.body.version = software_.getVersion();
        request.body.filePath = filePath_;

        execute(connection, request);
    }
}
