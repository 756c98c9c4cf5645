/*
 * Runs the platform core as a single shared instance. start() loads configuration and properties,
 * starts the ServerService with a port, a read timeout and a CoreHandlerFactory, and then may load
 * the gateway and dashboard gadgets. Most public operations run on a new thread. Each one looks up
 * a GadgetConfig in ConfigManager, finds that gadget's Connection by ID through ss_, and executes
 * a command object over it. Failures are reported as COMMAND_ERROR events through
 * PlatformEventManager. A gadget that is not connected yet can be launched as an OS process
 * through Launcher or opened in a browser, and some paths poll until it connects. ss_ is set only
 * by start() and cleared by stop(), so the methods that read it need start() to have run first.
 */
package jp.garsaza.garuda.platform.core;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.garsaza.garuda.platform.commons.Gadget;
import jp.garsaza.garuda.platform.commons.GadgetConfig;
import jp.garsaza.garuda.platform.commons.NotificationCode;
import jp.garsaza.garuda.platform.commons.ResponseCode;
import jp.garsaza.garuda.platform.commons.exception.FatalException;
import jp.garsaza.garuda.platform.commons.exception.NetworkException;
import jp.garsaza.garuda.platform.commons.exception.SystemException;
import jp.garsaza.garuda.platform.commons.net.CommandService;
import jp.garsaza.garuda.platform.commons.net.Connection;
import jp.garsaza.garuda.platform.commons.net.ServerService;
import jp.garsaza.garuda.platform.commons.protocol.g2c.LoginToGatewayRequest;
import jp.garsaza.garuda.platform.commons.protocol.g2c.LogoutRequest;
import jp.garsaza.garuda.platform.commons.util.Launcher;
import jp.garsaza.garuda.platform.commons.util.PropertyManager;
import jp.garsaza.garuda.platform.core.command.LoadDataCommand;
import jp.garsaza.garuda.platform.core.command.LoadGadgetCommand;
import jp.garsaza.garuda.platform.core.command.SendMessageToDashboardCommand;
import jp.garsaza.garuda.platform.core.command.SendMessageToGadgetCommand;
import jp.garsaza.garuda.platform.core.command.SetGadgetStatusCommand;
import jp.garsaza.garuda.platform.core.command.ShowDashboardCommand;
import jp.garsaza.garuda.platform.core.command.UpdateGadgetCommand;
import jp.garsaza.garuda.platform.core.handler.CoreHandlerFactory;
import jp.garsaza.garuda.platform.core.security.UUIDValidator;
import jp.garsaza.garuda.platform.event.PlatformEvent;
import jp.garsaza.garuda.platform.event.PlatformEventManager;
import jp.garsaza.garuda.platform.event.PlatformEventType;
import jp.garsaza.garuda.platform.gadget.command.LoginToGatewayGadgetCommand;
import jp.garsaza.garuda.platform.gadget.command.LogoutGadgetCommand;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Garuda基盤の本体。<br>
 * シングルトン。
 */
public class Core {

	/**
	 * Created eagerly when the class initialises; getInstance() hands out this one object, and the
	 * private constructor prevents any other.
	 */
	private static final Logger LOG = Logger.getLogger(Core.class);
	private static final Core instance_ = new Core();

	/**
	 * Port and timeout go through getIntProperty, so a missing value aborts start(); the Java path
	 * is read with getString and is not checked.
	 */
	private static final String PORT_KEY = "server.port"; // サーバソケットのポート番号の取得に使用
	private static final String TIMEOUT_KEY = "server.read.timeout"; // サーバソケットのタイムアウト値の取得に使用
	private static final String JAVA_PATH_KEY = "java.path"; // Javaのパスの取得に使用

	private Core() {
	}

	public static Core getInstance() {
		return instance_;
	}

	public static final String OS_NAME = System.getProperty("os.name");
	/**
	 * Fixed IDs of built-in gadgets. The dashboard receives log, status and update messages, the
	 * gateway receives login requests, and deleteGadget refuses to remove the dashboard, gateway
	 * or trace gadget.
	 */
	public static final String DASHBOARD_UUID = "ba528141-245c-4358-b1c4-f1713c1e5ca4";
	public static final String GATEWAY_UUID = "cad84b2b-1289-4d43-9008-db855f459167";
	public static final String TRACE_UUID = "88357cee-ec0f-4512-a7b7-83ab5e9d332c";
	public static final String NANDI_UUID = "07d7932d-6337-42c1-acf5-746a617b2e47";
	/**
	 * Public, static and not final; it takes the process working directory when the class is
	 * loaded.
	 */
	public static String CORE_INSTALLATION_PATH = System.getProperty("user.dir");

	/**
	 * Null means the server is not running. It is read from many short-lived threads without
	 * synchronisation.
	 */
	private ServerService ss_ = null;
	private String javaPath_ = null; // TODO setter/getterを作成する

	/**
	 * 起動処理。
	 */
	public void start(boolean startDashboard, boolean startGateway) {
		// Repeated calls while the server is running do nothing; a new start needs stop() first.
		if (ss_ == null) {
			//コンフィグレーションファイルを読み込む
			ConfigManager cm = ConfigManager.getInstance();
			// Configuration failures are only logged, and start-up goes on to the property and
			// server steps regardless.
			try {
				cm.initialize();
			} catch (SystemException e) {
				LOG.error("Conviguration fail: " + e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				LOG.error("Conviguration fail: " + e.getMessage());
				e.printStackTrace();
			}

			// プロパティファイルからパラメータを読み込む
			PropertyManager pm = PropertyManager.getInstance();
			javaPath_ = pm.getString(JAVA_PATH_KEY);
			// getIntProperty throws FatalException when a key is missing. That happens before ss_
			// is assigned, so ss_ stays null and a later start() call can try again.
			Integer timeout = getIntProperty(TIMEOUT_KEY);
			Integer port = getIntProperty(PORT_KEY);

			// Garuda基盤のサーバアプリケーションとして起動する
			ss_ = ServerService.getInstance();

			//ポート番号
			ss_.setPort(port);
			//タイムアウト秒
			ss_.setSoTimeout(timeout);
			//コネクションをガジェットごとに保持するクラス
			ss_.setHandlerFactory(new CoreHandlerFactory());

			//サーバを起動させる
			ss_.start();

			//Gatewayの起動確認
			GadgetConfig gatewayConfig = cm.getGadgetConfig(GATEWAY_UUID);
			// Both loads are asynchronous because loadGadget spawns a thread. Passing the config's
			// own ID as the launch type sends it down loadGadget's final branch: the gadget itself
			// is launched, polled until connected, and then sent its own LoadGadgetCommand. The
			// gateway's load is started before the dashboard's.
			if (gatewayConfig != null && startGateway) {
				getInstance().loadGadget(gatewayConfig, gatewayConfig.getID());
				System.out.println("Loading Gateway");
			}

			//ダッシュボードガジェットの起動
			GadgetConfig dashBoardConfig = cm.getGadgetConfig(DASHBOARD_UUID);
			if (dashBoardConfig != null && startDashboard) {
				getInstance().loadGadget(dashBoardConfig, dashBoardConfig.getID());
				System.out.println("Loading Dashboard");
			}
		}
	}

	/**
	 * 停止処理。
	 */
	public void stop() {
		// Stops the server and clears ss_ so that start() can run the full sequence again.
		if (ss_ != null) {
			ss_.stop();
			ss_ = null;
		}
	}

	/**
	 * Sends a TERMINATE notification to every gadget in the connection table, one after another on
	 * the calling thread. It uses ServerService.getInstance() rather than ss_.
	 */
	public void gracefulExitCore() {
		try {
			ServerService ss = ServerService.getInstance();
			System.out.println("Size of connection table is :" + ss.getClientConnections().size() + "\n");

			Collection<String> gadgetIds = ss.getClientConnections().keySet();
			System.out.println("Size of connection table is :" + gadgetIds.size() + "\n");

			Iterator<String> iterator = gadgetIds.iterator();
			while (iterator.hasNext()) {
				String gadgetId = iterator.next();
				System.out.println("Sent STOP to port no:" + gadgetId + "\n");
				// The config is looked up per connected ID. A NetworkException for one gadget is
				// printed and the loop moves on to the next. Any other exception ends the whole
				// loop and prints the ungraceful message.
				SendMessageToGadgetCommand command = new SendMessageToGadgetCommand(ConfigManager.getInstance()
						.getGadgetConfig(gadgetId), "Terminate", NotificationCode.TERMINATE);
				try {
					command.execute(ServerService.getInstance().getClientConnection(gadgetId));
				} catch (NetworkException e) {
					e.printStackTrace();
				}
			}

			System.out.println("Sent stop command to all connected gadgets.. exiting gracefully :)");
		} catch (Exception e) {
			System.out.println("Could not send stop command to all connected gadgets.. exiting ungracefully");
		}
	}

	/**
	 * プロパティファイルにしていされたintのキーの値を取得する。
	 * 存在しなければ例外を出す。
	 *
	 * @param key キー
	 * @return 値
	 */
	private Integer getIntProperty(String key) {
		// Returns the integer or throws FatalException naming the key, so callers never receive
		// null.
		PropertyManager pm = PropertyManager.getInstance();
		Integer value = pm.getInteger(key);
		if (value == null) {
			throw new FatalException(key + " is absent.");
		}
		return value;
	}

	public void reloadGadgetsConf() {
		ConfigManager cm = ConfigManager.getInstance();
		try {
			// A SystemException from reloading is logged and not passed to the caller.
			cm.reloadGadgetsConf();
		} catch (SystemException e) {
			LOG.error("Conviguration fail: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 紐づいたガジェット設定を取得する
	 */
	public List<GadgetConfig> getGadgetConfigSet() {
		ConfigManager cm = ConfigManager.getInstance();
		return cm.getGadgetConfigSet();
	}

	/**
	 * ガジェットコンフィグ情報を取得する
	 */
	public GadgetConfig getGadgetConfig(String id, String version) {
		// The lookup goes through ConfigManager by ID alone.
		ConfigManager cm = ConfigManager.getInstance();
		return cm.getGadgetConfig(id);
	}

	/**
	 * 指定されたガジェットコンフィグ情報に対してロードが可能なガジェット一覧を取得する
	 *
	 * @param gadgetConfig
	 */
	public List<Gadget> getRegisteredCompatibleGadgetList(GadgetConfig gadgetConfig) {
		// Keeps the order of the config's compatible list. The two IDs that loadGadget treats as
		// launch types are kept as the given Gadget objects. Every other entry is replaced by its
		// registered GadgetConfig, and entries with no config are dropped. For example,
		// [application ID, unregistered X, registered Y] becomes [that Gadget, config of Y].
		ConfigManager cm = ConfigManager.getInstance();
		List<Gadget> list = new ArrayList<Gadget>();

		//登録されているガジェット分回る。
		for (Gadget gadget : gadgetConfig.getCompatibleGadgetsList()) {
			String gadgetId = gadget.getID();

			if ("f22aa6a2-beff-4487-b838-03b8275a4361".equalsIgnoreCase(gadgetId)) {
				list.add(gadget);
			} else if ("b62b11da-ff34-41d2-a99c-e5059bb1f611".equalsIgnoreCase(gadgetId)) {
				list.add(gadget);
			} else {
				GadgetConfig config = cm.getGadgetConfig(gadget);
				if (config != null) {
					list.add(config);
				}
			}
		}
		return list;
	}

	/**
	 * Concurrent map because launch threads add and remove entries at the same time. It is keyed
	 * by launch command string and holds only processes started through loadGadget's start().
	 */
	private Map<String, Process> launchedProcesses_ = new ConcurrentHashMap<String, Process>();

	/**
	 * ガジェットにファイル、ストリームをロードする
	 *
	 * @param gadget
	 * @param originGadget
	 * @param filePath
	 * @param isStream
	 */
	public void loadFile(
			final Gadget gadget,
			final Gadget originGadget,
			final String filePath,
			final boolean isStream) {

		// All the work happens on a new thread, so the caller returns at once, and errors arrive
		// only as events.
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig config = cm.getGadgetConfig(gadget);
				final GadgetConfig originConfig = cm.getGadgetConfig(originGadget);

				//config情報が取得できるなら(登録済みガジェットなら)
				if (config != null && originConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(gadget.getID());

					//コネクションが見つからなかったら未起動
					if (connection == null) {
						try {
							// 現状では互換ガジェットのうち一つだけ渡す
							List<Gadget> list = Core.getInstance().getRegisteredCompatibleGadgetList(cm.getGadgetConfig(gadget.getID()));
							Core.getInstance().loadGadget(cm.getGadgetConfig(gadget.getID()), list.get(0));

							// ガジェットが起動してコネクションが成立するまで待つ
							int i = 0;
							// Each pass sleeps for the interval and then looks the connection up
							// again. The counter is compared before it is incremented, so it
							// throws once i exceeds the try count. With a try count of 3 it gives
							// up after the fifth empty check, that is after try count plus two
							// sleeps.
							while (connection == null) {
								try {
									Thread.sleep(CommandService
											.getPropertyInt("gadget.startup.wait.interval"));
									connection = ss_.getClientConnection(config.getID());
									LOG.debug("finding gadgetconnection...");

									if (connection == null && CommandService
											.getPropertyInt("gadget.startup.wait.try.num") < i++) {
										// The timeout is thrown as InterruptedException so that it
										// shares the handler with a real interrupt. Either way an
										// event is fired and the thread returns without sending
										// the file.
										throw new InterruptedException("Gadget Launch Timeout");
									}
								} catch (InterruptedException e) {
									String message = "Error: " + e.getMessage();

									PlatformEventManager pem = PlatformEventManager.getInstance();
									pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
									e.printStackTrace();
									return;
								}
							}
							// The dashboard log is sent before the command; the text ends with "to
							// " and the target ID travels as a separate field.
							Core.getInstance().sendLoggingMessageToDashboard("Core", config.getID(), "sent file " + new File(filePath).getName() + " to ");
							LoadDataCommand command = new LoadDataCommand(config, originConfig, filePath, isStream);
							try {
								command.execute(connection);
								LOG.debug("sent LoadDataRequest command to target gadget");
							} catch (NetworkException e) {
								e.printStackTrace();
								setErrorEvent(config, filePath, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
							}
						} catch (Exception e) {
							Core.getInstance().sendLoggingMessageToDashboard("Core", config.getID(), "could not sent file to ");
							setErrorEvent(config, filePath, ResponseCode.CONNECTION_TIMEOUT.getReturnCodeAsString());
						}
					}
					//既存コネクションが見つかったのでそのまま実行
					else {
						Core.getInstance().sendLoggingMessageToDashboard("Core", config.getID(), "sent file " + new File(filePath).getName() + " to ");
						LoadDataCommand command = new LoadDataCommand(config, originConfig, filePath, isStream);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							Core.getInstance().sendLoggingMessageToDashboard("Core", config.getID(), "could not sent file to ");
							setErrorEvent(config, filePath, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(config, filePath, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			// With a null config it reports only the result code, as in "<code> occurred.";
			// otherwise the message names the file path and the gadget. The event source is this
			// anonymous thread.
			private void setErrorEvent(GadgetConfig gadgetConfig, String filePath, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = filePath + " could not be loaded on " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * Forwards a gadget's status to the dashboard. If the dashboard is not connected, the method
	 * reports COULD_NOT_LOAD_GADGET and does not launch it.
	 */
	public void gadgetStatusNotifyDashboard(final String closedGagdetUUID, final String status) {
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig dashBoardConfig = cm.getGadgetConfig(DASHBOARD_UUID);

				//config情報が取得できるなら(登録済みガジェットなら)
				if (dashBoardConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(dashBoardConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						setErrorEvent(dashBoardConfig, closedGagdetUUID, ResponseCode.COULD_NOT_LOAD_GADGET.getReturnCodeAsString());
					}
					//既存コネクションが見つかった場合
					else {
						SetGadgetStatusCommand command = new SetGadgetStatusCommand(dashBoardConfig, closedGagdetUUID, status);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(dashBoardConfig, closedGagdetUUID, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(dashBoardConfig, closedGagdetUUID, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String closedUUID, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = closedUUID + " close notice could not be sent on " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	public void showDashboardNotification() {
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig dashBoardConfig = cm.getGadgetConfig(DASHBOARD_UUID);

				//config情報が取得できるなら(登録済みガジェットなら)
				if (dashBoardConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(dashBoardConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						// ガジェットを起動する
						Core.getInstance().loadGadget(dashBoardConfig, dashBoardConfig.getID());
					}
					//既存コネクションが見つかった場合
					else {
						ShowDashboardCommand command = new ShowDashboardCommand(dashBoardConfig);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(dashBoardConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(dashBoardConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					// The message for a known dashboard carries no result code.
					message = " occurred. : Could not notify Dashboard to show itself.";
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * Sends an update status for a gadget to the dashboard. Unlike the neighbouring methods, a
	 * missing dashboard connection is ignored silently.
	 */
	public void gadgetUpdateNotify(final String gadgetUUID, final String updateStatus) {
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig dashBoardConfig = cm.getGadgetConfig(DASHBOARD_UUID);

				//config情報が取得できるなら(登録済みガジェットなら)
				if (dashBoardConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(dashBoardConfig.getID());

					//コネクションが見つからなかった場合は何もしない
					if (connection == null) {
					}
					//既存コネクションが見つかった場合
					else {
						UpdateGadgetCommand command = new UpdateGadgetCommand(dashBoardConfig, gadgetUUID, updateStatus);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(dashBoardConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(dashBoardConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = " occurred. : Could not notify Dashboard to show itself.";
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * ガジェットの起動が必要なコマンドを処理する
	 * Gateway経由の命令はGatewayが起動していなければとりあえず起動しないと始まらないので
	 * 命令がキューに残っているか否かではなく、すぐに起動するタイプのメソッド。
	 *
	 * @param command
	 * @param gadgetConfig
	 * @throws NetworkException
	 */
	private void executeCommandWithLaunchGadget(CommandService command, final GadgetConfig gadgetConfig)
			throws NetworkException {
		// This Gadget only carries the ID used for the connection lookups below.
		final Gadget gadget = new Gadget();
		gadget.setID(gadgetConfig.getID());
		gadget.setName("");

		Connection connection = null;

		//IDによるコネクション取得
		connection = ss_.getClientConnection(gadget.getID());

		Launcher myLauncher = null;
		// A launch is attempted only when no connection exists yet; an already connected gadget
		// goes straight to the command.
		if (connection == null && myLauncher == null) {
			try {
				//ガジェットを起動
				getInstance().sendLoggingMessageToDashboard("Core", gadgetConfig.getID(), "is attempting to launch");
				// The working directory is optional, and the launch always uses the OS-specific
				// command.
				if (gadgetConfig.getWorkingDirectory() != null) {
					myLauncher = new Launcher(gadgetConfig.getOSSpecificLaunchCommand(),
							gadgetConfig.getWorkingDirectory());
				} else {
					myLauncher = new Launcher(gadgetConfig.getOSSpecificLaunchCommand());
				}
				// If no process is returned, the failure is logged and sent to the dashboard, but
				// the polling below still runs and ends in a timeout event.
				final Process process = myLauncher.start();
				//起動に失敗した場合
				if (process == null) {
					LOG.error("Gadget Launch Error");
					getInstance().sendLoggingMessageToDashboard("Core", gadgetConfig.getID(), "has failed to launch");
				}
				//起動に成功したら出力を読み捨てる
				else {
					// Reads the child's output to the end on its own thread so that the child does
					// not block on a full pipe. This process is not recorded in
					// launchedProcesses_.
					new Thread() {
						@Override
						public void run() {
							try {
								IOUtils.toString(process.getInputStream());
							} catch (IOException e) {
								e.printStackTrace();
							}

						}

					}.start();
				}
			} catch (SystemException e) {
				// A Launcher setup failure is only logged; the method still polls for a
				// connection.
				LOG.warn("Launcher initialization failer", e);
			}
		}

		// ガジェットが起動してコネクションが成立するまで待つ
		int i = 0;
		// Same polling rule as in loadFile. On timeout the method fires an event and returns
		// normally, so the caller sees no NetworkException and the command is never executed.
		while (connection == null) {
			System.out.println("inside finding connection for child");
			try {
				Thread.sleep(CommandService.getPropertyInt("gadget.startup.wait.interval"));
				connection = ss_.getClientConnection(gadget.getID());
				LOG.debug("finding gadgetconnection...");

				if (connection == null && CommandService.getPropertyInt("gadget.startup.wait.try.num") < i++) {
					throw new InterruptedException("Gadget Launch Timeout");
				}
			} catch (InterruptedException e) {
				String message = "Error: " + e.getMessage();

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
				e.printStackTrace();
				return;
			}
		}

		// Reached only once a connection exists. A NetworkException from execute propagates to the
		// caller.
		command.execute(connection);
	}

	/**
	 * Uses the Gadget's ID as the launch type for the overload below.
	 */
	public void loadGadget(GadgetConfig gadgetConfig, Gadget gadget) {
		loadGadget(gadgetConfig, gadget.getID());
	}

	/**
	 * ガジェットをロードする
	 *
	 * @param gadgetConfig
	 * @param launchTypeId
	 */
	public void loadGadget(
			final GadgetConfig gadgetConfig,
			final String launchTypeId) {

		// Runs on a new thread; the outcomes are a launch, a command to a host gadget, or an error
		// event.
		new Thread() {
			@Override
			public void run() {
				//UUIDが不正なら、ここでリターンして何もしない
				if (!UUIDValidator.isValidUUID(gadgetConfig.getID())) {
					return;
				}

				//既にガジェットがコネクションを確立しているか確認する
				if (ss_.isConnected(gadgetConfig.getID())) {
					setErrorEvent(gadgetConfig, null, "Gadget is already running/connected.");

					//すでにロード済みなので、そのガジェットを最前面に移動させる
					Core.getInstance().sendCommandMessageToGadget(
							gadgetConfig.getID(),
							"jp.garsaza.garuda.platform.commons.coreToGadgetMessage.bringGadgetToFront",
							NotificationCode.BRING_TO_FRONT);
					return;
				}

				//config情報が取得できるなら(登録済みガジェットなら)
				ConfigManager cm = ConfigManager.getInstance();
				if (gadgetConfig != null) {
					String gadgetConfigPath = gadgetConfig.getOSSpecificLaunchCommand();
					//ブラウザで開くならlaunchURLを呼ぶ
					if ("b62b11da-ff34-41d2-a99c-e5059bb1f611".equalsIgnoreCase(launchTypeId)) {
						try {
							launchURL(gadgetConfig.getLaunchCommand());
						} catch (IOException e) {
							e.printStackTrace();
							LOG.error(e.getMessage());
						} catch (URISyntaxException e) {
							LOG.error(e.getMessage());
						}
					}
					//アプリケーションとして起動する
					else if ("f22aa6a2-beff-4487-b838-03b8275a4361".equalsIgnoreCase(launchTypeId)) {
						// start() blocks this thread until the launched process exits.
						start(gadgetConfigPath, gadgetConfig.getWorkingDirectory());
					} else if ("f22aa6a2-beff-4487-b838-03b8275a4361".equalsIgnoreCase(launchTypeId)) {
						String command = null;
						System.getProperty("os.name").toLowerCase();
						command = gadgetConfigPath;
						System.out.println(command);
						start(command, gadgetConfig.getWorkingDirectory());
					} else {
						//起動可能なガジェットコンフィングを取得
						GadgetConfig executableGadgetConfig = cm.getGadgetConfig(launchTypeId);
						if (executableGadgetConfig != null) {
							LoadGadgetCommand command = new LoadGadgetCommand(gadgetConfig, gadgetConfigPath);
							Gadget sw = new Gadget();
							sw.setID(executableGadgetConfig.getID());
							sw.setName("");
							try {
								executeCommandWithLaunchGadget(command, executableGadgetConfig);
							} catch (NetworkException e) {
								e.printStackTrace();
								setErrorEvent(gadgetConfig, executableGadgetConfig, e.getMessage());
							}
						}

						//登録済みガジェットでなければエラーイベントを発行
						else {
							// Here executableGadgetConfig is null, so the message has no " on
							// <host>" part.
							setErrorEvent(gadgetConfig, executableGadgetConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
						}
					}
				}

				//configが取得できないなら(未登録ガジェットなら)
				else {
					setErrorEvent(gadgetConfig, null, "Gadget is deregistered.");
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, GadgetConfig loadableGadgetConfig, String result) {
				// Builds "<name> could not be loaded[ on <host>].[(<result>)]". For example, name
				// Viewer with no host and result "Gadget is deregistered." gives "Viewer could not
				// be loaded.(Gadget is deregistered.)".
				String message = gadgetConfig.getName() + " could not be loaded";
				if (loadableGadgetConfig != null) {
					message += " on " + loadableGadgetConfig.getName();
				}
				message += ".";
				if (result != null) {
					message += "(" + result + ")";
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}

			private void start(String command, String workingDir) {
				// launchedProcesses_ is keyed by the launch command string. A second request for a
				// command whose process is still running returns here without launching again.
				Process process = launchedProcesses_.get(command);
				if (process != null) {
					return;
				}
				try {
					getInstance().sendLoggingMessageToDashboard("Core", gadgetConfig.getID(), "is attempting to launch");
					Launcher launcher;
					if (workingDir == null) {
						launcher = new Launcher(command);
					} else {
						launcher = new Launcher(command, workingDir);
					}
					process = launcher.start();
					if (process == null) {
						getInstance().sendLoggingMessageToDashboard("Core", gadgetConfig.getID(), "has failed to launch");
						// A null process becomes a SystemException, which the catch below turns
						// into an event with no result part, such as "Viewer could not be
						// loaded.".
						throw new SystemException();
					} else {
						// Recorded before draining so that a concurrent request for the same
						// command returns early while this one runs.
						launchedProcesses_.put(command, process);
						try {
							// The child's output is read to its end, so a child that writes a lot
							// never blocks on a full pipe, and this thread blocks until the child
							// exits. The entry is then removed so the same command can be launched
							// again.
							IOUtils.toString(process.getInputStream());
							process.waitFor();
						} catch (InterruptedException e) {
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Runs after the wait finishes, after an interrupt or after a read error,
						// so the command becomes launchable again in each of these cases.
						launchedProcesses_.remove(command);
					}
				} catch (SystemException e) {
					setErrorEvent(gadgetConfig, null, null);
				}
			}
		}.start();
	}

	public void deleteGadget(String gadgetUUID) throws java.io.IOException {
		// The built-in gadgets are refused first, then running gadgets. Only an unconnected,
		// non-built-in gadget has its config removed and then its directory deleted. IOException
		// from these steps reaches the caller.
		Connection connection = ss_.getClientConnection(gadgetUUID);
		if (gadgetUUID.equals(Core.DASHBOARD_UUID) || gadgetUUID.equals(Core.GATEWAY_UUID)
				|| gadgetUUID.equals(Core.TRACE_UUID)) {
			sendLoggingMessageToDashboard(Core.DASHBOARD_UUID, gadgetUUID, "This gadget is not deletable.");
		} else {
			if (connection != null) {
				sendLoggingMessageToDashboard(Core.DASHBOARD_UUID, gadgetUUID,
						"tried to delete but since its running the operation failed.");
			} else {
				ConfigManager.getInstance().removeGadgetConfig(gadgetUUID);
				ConfigManager.getInstance().deleteGadgetDirectory(gadgetUUID);
				sendLoggingMessageToDashboard(Core.DASHBOARD_UUID, gadgetUUID, "has deleted ");
			}
		}
	}

	/**
	 * ログメッセージをダッシュボードに送信する
	 *
	 * @param originUUID
	 * @param targetUUID
	 * @param message
	 */
	public void sendLoggingMessageToDashboard(
			final String originUUID,
			final String targetUUID,
			final String message) {

		// Each message gets its own thread, so messages from separate calls may reach the
		// dashboard in any order.
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig dashboardConfig = cm.getGadgetConfig(DASHBOARD_UUID);

				if (dashboardConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(dashboardConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						// Logging before the dashboard connects produces an ID_MISSMATCH event
						// rather than a queued message.
						setErrorEvent(dashboardConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
					}
					//既存コネクションが見つかった場合
					else {
						// A new formatter per message because SimpleDateFormat is not thread-safe.
						// The SSSS pattern pads milliseconds to four digits, so 45 ms prints as
						// 0045.
						DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss.SSSS");
						Date date = new Date();
						SendMessageToDashboardCommand command = new SendMessageToDashboardCommand(dashboardConfig,
								originUUID, targetUUID, message, dateFormat.format(date));
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(dashboardConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(dashboardConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = " Message could not be sent to " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * コマンドメッセージをターゲットに送信する
	 *
	 * @param targetUUID
	 * @param payload
	 * @param code
	 */
	public void sendCommandMessageToGadget(
			final String targetUUID,
			final String payload,
			final NotificationCode code) {

		// Sends a payload and notification code to a connected gadget. The gadget is never
		// launched; a missing config or connection both report ID_MISSMATCH.
		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig gadgetConfig = cm.getGadgetConfig(targetUUID);

				//config情報が取得できるなら(登録済みガジェットなら)
				if (gadgetConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(gadgetConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						setErrorEvent(gadgetConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
					}
					//既存コネクションが見つかった場合
					else {
						SendMessageToGadgetCommand command = new SendMessageToGadgetCommand(gadgetConfig, payload, code);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(gadgetConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(gadgetConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = " Message could not be sent to " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * Always targets the fixed gateway ID. The username and password from the request body are
	 * copied into the gadget command.
	 */
	public void sentLoginRequestToGateway(final LoginToGatewayRequest request) {

		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				final GadgetConfig gatewayConfig = cm.getGadgetConfig(GATEWAY_UUID);

				if (gatewayConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(gatewayConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						setErrorEvent(gatewayConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
					}
					//既存コネクションが見つかった場合
					else {
						LoginToGatewayGadgetCommand command = new LoginToGatewayGadgetCommand(request.body.username, request.body.password);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(gatewayConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(gatewayConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = " LoginRequest could not be sent on " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	public void sentLogoutRequest(final LogoutRequest request) {

		new Thread() {
			@Override
			public void run() {
				ConfigManager cm = ConfigManager.getInstance();
				// Unlike login, the target is taken from the request's targetGadgetUUID, and the
				// command carries both the source and target IDs.
				final GadgetConfig gatewayConfig = cm.getGadgetConfig(request.body.targetGadgetUUID);

				if (gatewayConfig != null) {
					Connection connection = null;

					//IDによるコネクション取得
					connection = ss_.getClientConnection(gatewayConfig.getID());

					//コネクションが見つからなかった場合
					if (connection == null) {
						setErrorEvent(gatewayConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
					}
					//既存コネクションが見つかった場合
					else {
						LogoutGadgetCommand command = new LogoutGadgetCommand(request.body.sourceGadgetID, request.body.targetGadgetUUID);
						try {
							command.execute(connection);
						} catch (NetworkException e) {
							e.printStackTrace();
							setErrorEvent(gatewayConfig, ResponseCode.INTERNAL_ERROR.getReturnCodeAsString());
						}
					}
				}
				//登録済みガジェットでなければエラーイベントを発行
				else {
					setErrorEvent(gatewayConfig, ResponseCode.ID_MISSMATCH.getReturnCodeAsString());
				}
			}

			private void setErrorEvent(GadgetConfig gadgetConfig, String result) {
				String message;
				if (gadgetConfig == null) {
					message = result + " occurred.";
				} else {
					message = " LoginRequest could not be sent on " + gadgetConfig.getName() + ". Causes " + result;
				}

				PlatformEventManager pem = PlatformEventManager.getInstance();
				pem.fireEvent(new PlatformEvent(PlatformEventType.COMMAND_ERROR, this, message));
			}
		}.start();
	}

	/**
	 * Requires java.awt.Desktop support. On platforms without it, getDesktop throws before any
	 * browse is attempted.
	 */
	public void launchURL(String URL) throws IOException, URISyntaxException {
		// ウェブブラウザで指定されたURLを開く
		Desktop desktop = Desktop.getDesktop();
		// The string is tried as a URI first; an IOException from that browse retries it as a
		// local file path. A URISyntaxException from the first attempt, or an IOException from the
		// retry, propagates to the caller.
		try {
			// ネットワーク上のアドレスを開いてみる
			desktop.browse(new URI(URL));
		} catch (IOException exc) {
			// ネットワーク上のアドレスを開けなかった場合はローカルのファイルを開く
			desktop.browse(new File(URL).toURI());
		}
	}

	public boolean isConnected(String UUID) {
		// Returns false before start() or after stop() instead of dereferencing a null ss_.
		if (ss_ != null)
			return ss_.isConnected(UUID);
		else
			return false;
	}
}
