package jp.garsaza.garuda.backend.plugin.recipe;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import jp.garsaza.garuda.backend.JSON.GarudaProtocolJSONHandler;
import jp.garsaza.garuda.backend.plugin.ProtocolHandlerPlugin;
import jp.garsaza.garuda.backend.plugin.recipe.ActionAdapters.RecipeNotificationActionAdapter;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeNotificationActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.ActionListeners.RecipeRequestActionListener;
import jp.garsaza.garuda.backend.plugin.recipe.exceptions.RecipeNotInitializedException;
import jp.garsaza.garuda.backend.plugin.recipe.logging.RecipeLogger;
import jp.garsaza.garuda.backend.plugin.recipe.protocol.c2g.request.SendRecipeDataToGadgetRequest;
import jp.garsaza.garuda.backend.plugin.recipe.protocol.g2c.response.SendRecipeDataToGadgetResponse;
import jp.garsaza.garuda.backend.plugin.recipe.responseCodes.GarudaRecipeResponseCode;
import jp.garsaza.garuda.backend.protocol.g2c.vanilla.request.SendNotificationToCoreRequest;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;

public class GarudaRecipeProtocolHandlerPlugin extends ProtocolHandlerPlugin
{
	// The variables contain the current recipe and the device to which the outgoing data is to be sent
	private String currentRecipeId = null, targetDeviceID = null;

	private RecipeLogger logger = RecipeLogger.getInstance();

	private Set<RecipeRequestActionListener> recipeIncomingFileListeners;
	private Set<RecipeNotificationActionListener> recipeIncomingNotificationListeners;

	/**
	 * Registers a cancellation listener up front, so the notification listener set is never null
	 * once constructed.
	 */
	public GarudaRecipeProtocolHandlerPlugin()
	{
		// Adds an action listener which handles the recipe cancelled notification 
		addIncomingNotificationFromCoreActionListener(new RecipeNotificationActionAdapter()
		{
			@Override
			public void gotRecipeCancelledNotification()
			{
				// After this, the send methods throw RecipeNotInitializedException until another
				// SendRecipeDataToGadgetRequest arrives.
				cancelRecipeFlow();
			}
		});
	}

	/**
	 * Known codes go to the typed listener methods. Unknown codes make getFromId throw, and the
	 * raw string is passed on instead.
	 */
	public void handleNotificationFromCore(String notificationCode)
	{
		try
		{
			// Gets the code of the notification
			GarudaRecipeResponseCode responseCode = GarudaRecipeResponseCode.getFromId(notificationCode);

			// Calls the specific methods for every listener based on the notification
			for( RecipeNotificationActionListener listener : recipeIncomingNotificationListeners)
			{

				// A cancellation reaches only gotRecipeCancelledNotification, never the response
				// code method.
				if( responseCode == GarudaRecipeResponseCode.RECIPE_CANCELLED)
				{
					listener.gotRecipeCancelledNotification();
				}

				else
					listener.gotGarudaRecipeResponseCodeFromRecipePlayer(responseCode);


			}
			return;
		}

		catch(IllegalArgumentException exc)
		{
			// An IllegalArgumentException thrown by a listener above also lands here, so listeners
			// may then get the raw string as well.
			for(RecipeNotificationActionListener listener : recipeIncomingNotificationListeners)
				listener.gotNotificationFromRecipePlayer(notificationCode);
		}
	}

	/**
	 * Input that fails to parse is printed and dropped. So is input whose header id is not
	 * SendRecipeDataToGadgetRequest, compared ignoring case.
	 */
	public void handleIncomingProtocol(String incoming)
	{
		SendRecipeDataToGadgetRequest request = null;
		try
		{
			request = (SendRecipeDataToGadgetRequest) GarudaProtocolJSONHandler.getInstance().getProtocolClassFromJSON(
					incoming, SendRecipeDataToGadgetRequest.class);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (request == null)
		{
			logger.writeLog("IGNORING REQUEST IN PIPELINE PLUGIN AS IT WAS NULL", "DEBUG");
			return;
		}


		if(!request.getHeader().getId().equalsIgnoreCase("SendRecipeDataToGadgetRequest"))
		{
			logger.writeLog("INCOMING REQUEST WAS CORRUPT - "+ request.getHeader().getId(), "DEBUG");
			return;
		}

		handleSendRecipeDataToGadgetRequest(request);
	}


	/**
	 * Every request overwrites the current recipe and target, so later responses and requests
	 * address the most recent sender.
	 */
	public synchronized void handleSendRecipeDataToGadgetRequest(SendRecipeDataToGadgetRequest request)
	{
		// Sets all properties of the current recipe flow
		currentRecipeId = request.getBody().getRecipeID();
		targetDeviceID = request.getBody().getTargetDeviceID();


		// Stays null until the first addRecipeRequestActionListener call. Until then, requests
		// update the recipe state but are not delivered.
		if (recipeIncomingFileListeners != null)
		{
			// Iterates over all registered action listeners and set up a thread for these listeners to handle data 
			for (final RecipeRequestActionListener listener : recipeIncomingFileListeners)
			{

				// If the incoming data is a stream, it is decoded and the appropriate listener method is called
				if(request.getBody().getIsStream())
				{
					// Each listener runs on its own new thread, so listeners run concurrently, in
					// no fixed order, and the caller does not wait for them.
					handleStreamData(request, listener);
				}

				// If it is a file, the appropriate listener method is called
				else
				{
					handleFileData(request, listener);
				}
			}
		}

		else
		{
			logger.writeLog("recipeListeners == null", "DEBUG");
		}
	}

	/**
	 * The data field holds a path, not content, so the file must be readable at that path from
	 * this process.
	 */
	private void handleFileData(final SendRecipeDataToGadgetRequest request, final RecipeRequestActionListener listener)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				listener.gotDataFromRecipePlayer(
						new File(request.getBody().getData()), // The file is expected at the location of the data
						request.getBody().getInputfileformat(), // The format of the data
						request.getBody().getFileSequenceNo(), // The position of the file in the sequence of recipe flow
						request.getBody().getParameters()); // The parameters of the Garuda Pipeline
			}
		}.start();
	}


	/**
	 * The Base64 payload is decoded separately inside each listener's thread.
	 */
	private void handleStreamData(final SendRecipeDataToGadgetRequest request, final RecipeRequestActionListener listener)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				listener.gotDataFromRecipePlayerAsStream(
						Base64.decodeBase64(request.getBody().getData()), // Decoding the data from its encoded form
						request.getBody().getInputfileextension(), // The file extension of the file.
						request.getBody().getInputfileformat(), // The format of the file
						request.getBody().getFileSequenceNo(), // The sequence number of the file in the recipe flow
						request.getBody().getParameters()); // The parameters of the Garuda Pipeline
			}
		}.start();
	}


	/**
	 * Backed by a HashSet, so adding an equal listener again returns false and it is still called
	 * only once.
	 */
	public boolean addRecipeRequestActionListener(RecipeRequestActionListener listenerToAdd)
	{
		if(recipeIncomingFileListeners == null)
			recipeIncomingFileListeners = new HashSet<RecipeRequestActionListener>();

		return recipeIncomingFileListeners.add(listenerToAdd);
	}


	public boolean addIncomingNotificationFromCoreActionListener(RecipeNotificationActionListener listenerToAdd)
	{
		if(recipeIncomingNotificationListeners == null)
			recipeIncomingNotificationListeners = new HashSet<RecipeNotificationActionListener>();

		return recipeIncomingNotificationListeners.add(listenerToAdd);
	}


	public boolean removeRecipeRequestActionListener(RecipeRequestActionListener listenerToRemove)
	{
		// Nothing to remove if no listener was ever added
		if(recipeIncomingFileListeners == null)
			return false;

		return recipeIncomingFileListeners.remove(listenerToRemove);
	}


	/**
	 * Clears both fields, which makes the send methods throw until the next incoming request.
	 */
	public synchronized void cancelRecipeFlow()
	{
		// Clears the current recipe flow; this can happen at any time in the recipe flow
		currentRecipeId = null;
		targetDeviceID = null;
	}


	/**
	 * The notification type is the code's toString(), and a null message is sent as an empty
	 * string.
	 */
	public void sendNotificationToRecipePlayer(GarudaRecipeResponseCode response, String message) throws JsonGenerationException, JsonMappingException, IOException
	{
		SendNotificationToCoreRequest notification = new SendNotificationToCoreRequest();

		notification.getBody().setSourceGadgetID(getGadgetId());
		notification.getBody().setSourceGadgetName(getGadgetName());
		notification.getBody().setType(response.toString());

		if(message != null)
		{
			notification.getBody().setMessage(message);
		}
		else
		{
			notification.getBody().setMessage("");
		}

		sendProtocolMessageToCore(notification);

	}


	/**
	 * The result carries responseCode.id, not toString(). fileSeqNo is sent back as given.
	 */
	public synchronized void sendRecipeDataToGadgetResponse(GarudaRecipeResponseCode responseCode, int fileSeqNo) throws JsonGenerationException,
	JsonMappingException, IOException, RecipeNotInitializedException
	{
		// Cannot generate response if no recipe has been initialized
		if((currentRecipeId == null) || (targetDeviceID == null))
			throw new RecipeNotInitializedException();

		else
		{
			SendRecipeDataToGadgetResponse response = new SendRecipeDataToGadgetResponse();

			response.getBody().setRecipeID(currentRecipeId);
			response.getBody().setSourceGadgetID(getGadgetId());
			response.getBody().setSourceGadgetName(getGadgetName());
			response.getBody().setResult(responseCode.id);
			response.getBody().setFileSequenceNo(fileSeqNo);
			response.getBody().setTargetDeviceID(targetDeviceID);

			sendProtocolMessageToCore(response);
		}
	}


	/**
	 * Sends only the absolute path; the receiver opens a File at that path.
	 */
	public synchronized void sendRecipeDataToGadgetRequest(int fileSequenceNumber, File recipeData, String format) throws RecipeNotInitializedException, JsonGenerationException, JsonMappingException, IOException
	{
		// Cannot generate request if no recipe has been initialized
		if((currentRecipeId == null) || (targetDeviceID == null))
			throw new RecipeNotInitializedException();

		else
		{
			SendRecipeDataToGadgetRequest request = new SendRecipeDataToGadgetRequest();

			request.getBody().setSourceGadgetID(getGadgetId());
			request.getBody().setSourceGadgetName(getGadgetName());
			request.getBody().setRecipeID(currentRecipeId);
			request.getBody().setTargetDeviceID(targetDeviceID);
			request.getBody().setFileSequenceNo(fileSequenceNumber);
			request.getBody().setFilename(recipeData.getName());
			request.getBody().setInputfileextension(FilenameUtils.getExtension(recipeData.getName()));
			request.getBody().setInputfileformat(format);
			request.getBody().setIsStream(false);
			request.getBody().setData(recipeData.getAbsolutePath());

			sendProtocolMessageToCore(request);
		}
	}


	/**
	 * Reads the whole file into memory. Base64 adds a third, so a 3 MB file becomes a 4 MB string.
	 */
	public synchronized void sendRecipeDataToGadgetRequestAsStream(int fileSequenceNumber, File recipeData, String format) throws RecipeNotInitializedException,
	JsonGenerationException, JsonMappingException, IOException
	{
		// Cannot generate request if no recipe has been initialized
		if((currentRecipeId == null) || (targetDeviceID == null))
			throw new RecipeNotInitializedException();

		else
		{

			SendRecipeDataToGadgetRequest request = new SendRecipeDataToGadgetRequest();
			request.getBody().setSourceGadgetID(getGadgetId());
			request.getBody().setSourceGadgetName(getGadgetName());
			request.getBody().setRecipeID(currentRecipeId);
			request.getBody().setTargetDeviceID(targetDeviceID);
			request.getBody().setFileSequenceNo(fileSequenceNumber);
			request.getBody().setFilename(recipeData.getName());
			request.getBody().setInputfileextension(FilenameUtils.getExtension(recipeData.getName()));
			request.getBody().setInputfileformat(format);

			// The data  is read as a byte array and encoded as a String using Base64 encoding
			FileInputStream fis = new FileInputStream(recipeData);
			// The finally block closes the stream even when the read fails. The IOException still
			// propagates, and nothing is sent.
			byte[] bytes;
			try
			{
				bytes = IOUtils.toByteArray(fis);
			}
			finally
			{
				fis.close();
			}
			request.getBody().setData(Base64.encodeBase64String(bytes));
			request.getBody().setIsStream(true);

			sendProtocolMessageToCore(request);
		}
	}
}
