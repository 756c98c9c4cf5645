/*
 * Message carrying a notification type and text addressed to a target gadget by name and id; its
 * header id is the simple class name, "SendNotificationToGadgetRequest". The header and an empty
 * body are created during construction, so callers fill the body through getBody or replace it
 * with setBody.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class SendNotificationToGadgetRequest extends ProtocolStructure {

	@Override
	public void initializeHeader() {
		this.header = new ProtocolHeader(this.getClass().getSimpleName());
	}
	
	@Override
	public void initializeBody() {
		this.body = new SendNotificationToGadgetRequestBody();
	}

	public static class SendNotificationToGadgetRequestBody extends ProtocolBody {
		
		private String type;
		private String message;
		private String targetGadgetName;
		private String targetGadgetID;
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
		
		public String getTargetGadgetName() {
			return targetGadgetName;
		}
		
		public void setTargetGadgetName(String targetGadgetName) {
			this.targetGadgetName = targetGadgetName;
		}
		
		public String getTargetGadgetID() {
			return targetGadgetID;
		}

		public void setTargetGadgetID(String targetGadgetID) {
			this.targetGadgetID = targetGadgetID;
		}

		

	}
	
	public void setBody(SendNotificationToGadgetRequestBody body){
		this.body = body;
	}
	
	/**
	 * The cast succeeds since initializeBody and setBody in this class store only
	 * SendNotificationToGadgetRequestBody instances.
	 */
	public SendNotificationToGadgetRequestBody getBody(){
		return (SendNotificationToGadgetRequestBody)this.body;
	}
}
