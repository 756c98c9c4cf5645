/*
 * Runs a thread that reads line-based messages from an external software connection and dispatches
 * each one to a handler from the injected HandlerFactory. The constructor opens the Connection
 * from the "server.port" property and the CommandService timeout. run then loops: it reads a line,
 * handles it, and writes a JSON reply for request handlers. The loop ends on a network error,
 * which fires a platform event, or after stopService. The connection is always closed on exit.
 */
package jp.garsaza.garuda.platform.commons.net;

import jp.garsaza.garuda.platform.commons.exception.NetworkConnectionException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.handler.Handler;
import jp.garsaza.garuda.platform.commons.handler.HandlerFactory;
import jp.garsaza.garuda.platform.commons.handler.RequestHandler;
import jp.garsaza.garuda.platform.commons.protocol.Response;
import jp.garsaza.garuda.platform.commons.protocol.c2s.ClientResponse;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;

import net.arnx.jsonic.JSON;

import org.apache.log4j.Logger;

/**
 * 外部ソフトウェアから接続リクエストを受信するスレッド
 */
public class SoftwareService extends Thread
{
    /** ロガー */
    private static final Logger LOG = Logger.getLogger(SoftwareService.class);

    /** 接続 */
    private Connection connection = null;

    /** ハンドラのファクトリ */
    private HandlerFactory handlerFactory_ = null;

    /** 実行中か */
    private volatile boolean running = false;

    /**
     * コンストラクタ
     * 
     * @throws GarudaConnectionNotInitializedException 何らかの理由で接続が無い場合
     */
    public SoftwareService() throws GarudaConnectionNotInitializedException
    {
        System.out.println("Connection initializing");
        LOG.debug("SoftwareService Thread Run: before getting connection...");

        try
        {
            // Opening the connection happens here, so a constructed instance always holds a
            // non-null Connection or the constructor has thrown.
            this.connection = new Connection(
                CommandService.getPropertyInt("server.port"),
                CommandService.getConnectionTimeout());
            System.out.println("Connection initialized");
        }
        catch (NetworkException e)
        {
            // Any NetworkException from opening the port is rethrown as
            // GarudaConnectionNotInitializedException, so callers get no thread to start.
            throw new GarudaConnectionNotInitializedException(
                "Could not initialize Connection.");
        }
    }

    /**
     * 処理を開始する
     */
    @Override
    public void run()
    {
        // If no connection exists, run returns at once without firing any event.
        if (this.connection != null)
        {
            try
            {
                this.running = true;
                LOG.debug("SoftwareService Thread Run: after getting connection...");

                // The flag is checked only here, before each read, so stopService takes effect
                // after the current line has been read and handled.
                while (this.running)
                {
                    System.out.println("Connection running");

                    // Blocks until a full line arrives; network failures surface as the exceptions
                    // caught below.
                    String message = this.connection.readLine();
                    LOG.debug("Incoming message = " + message);

                    // setHandlerFactory must have been called before start, because the factory is
                    // dereferenced for every message without a null check.
                    Handler handler = this.handlerFactory_.get(message);
                    handler.handle();

                    // Only RequestHandler instances produce replies; other handlers send nothing
                    // back on the connection.
                    if (handler instanceof RequestHandler)
                    {
                        Response response = ((RequestHandler) handler).getResponse();
                        /*
                         * ClientResponseの場合はここでは返信しない
                         */
                        if ( ! (response instanceof ClientResponse)) {

                        	// ここが返事処理。    
                            this.connection.println(JSON.encode(response));
                        }
                    }
                }
            }
            catch (NetworkConnectionException e)
            {
                // Connection failures fire SOFTWARE_CONNECT_ERROR, and other network failures fire
                // COMMAND_ERROR; both clear the running flag first.
                final String message = "Error: " + e.getMessage();

                this.stopService();

                final PlatformEventManager pem = PlatformEventManager.getInstance();
                pem.fireEvent(new PlatformEvent(PlatformEventType.SOFTWARE_CONNECT_ERROR,
                    this, message));
            }
            catch (NetworkException e)
            {
                final String message = "Error: " + e.getMessage();

                this.stopService();

                final PlatformEventManager pem = PlatformEventManager.getInstance();
                pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this,
                    message));
            }
            finally
            {
                // Runs on every exit path, including normal loop exit and unchecked exceptions
                // from handlers, so the connection is closed and the flag left false.
                this.stopService();
                if (this.connection != null)
                {
                    this.connection.close();
                }
            }
        }
    }

    /**
     * Encodes a response as one JSON line on the same connection, the route left for
     * ClientResponse objects, which run does not write itself.
     */
    public void sentResponse(Response response)
    {
        this.connection.println(JSON.encode(response));
    }

    /**
     * {@link SoftwareService}が持つ{@link Connection}を取得する．<br>
     * このクラスと{@link Connection}は１対１である．<br>
     * つまり，このクラスが{@link Connection}の初期化を行う．<br>
     * 接続が用意されるまで待機する．
     * 
     * @return {@link Connection}のインスタンス
     */
    public Connection getConnection()
    {
        // Polls once every 1000 ms until a connection exists; an interrupt is only printed and the
        // wait continues.
        while (this.connection == null)
        {
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        return this.connection;
    }

    public HandlerFactory getHandlerFactory()
    {
        return this.handlerFactory_;
    }

    public void setHandlerFactory(HandlerFactory handlerFactory)
    {
        // Has to be set before start so that run's first message finds a factory.
        this.handlerFactory_ = handlerFactory;
    }

    /**
     * スレッドを止める．<br>
     * 効果はすぐには現れないので注意されたい．
     */
    public void stopService()
    {
        // The running field is volatile, so a call from another thread is seen by the loop at its
        // next check.
        this.running = false;
    }
}
