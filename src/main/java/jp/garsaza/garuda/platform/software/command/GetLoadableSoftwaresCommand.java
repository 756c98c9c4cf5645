/*
 * Sends a loadable-softwares request that names the asking software by id and version, plus a file
 * type and extension. The constructor only stores these three inputs. execute copies them into a
 * newly created body and hands the request, with the connection, to the inherited two-argument
 * execute.
 */
package jp.garsaza.garuda.platform.software.command;

import jp.garsaza.garuda.platform.commons.Software;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.protocol.s2c.GetLoadableSoftwaresRequest;

public class GetLoadableSoftwaresCommand extends SoftwareCommand {

    private Software software_ = null;
    private String fileType = null;
    private String fileExtension = null;

    public GetLoadableSoftwaresCommand(Software software,
            String fileType, String fileExtension) {
        software_ = software;
        this.fileType = fileType;
        this.fileExtension = fileExtension;
    }

    @Override
    public void execute(Connection connection) throws NetworkException {
        GetLoadableSoftwaresRequest request = new GetLoadableSoftwaresRequest(true);

        // The body has to exist before any field is assigned, or the assignments below throw
        // NullPointerException.
        request.body = request.createBody();
        request.body.softwareId = software_.getId();
        request.body.version = software_.getVersion();
        // fileType and fileExtension go into the body as given, null included, with no check here.
        request.body.fileType = fileType;
        request.body.fileExtension = fileExtension;

        execute(connection, request);
    }
}
