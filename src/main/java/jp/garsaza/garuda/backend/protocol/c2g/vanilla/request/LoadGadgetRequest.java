/*
 * Message describing a gadget to load by entry point, name, source path and id, with the header id
 * taken from the simple class name, "LoadGadgetRequest". Construction through ProtocolStructure
 * fills in the header and an empty body, so getBody returns a usable object before any setter is
 * called.
 */
package jp.garsaza.garuda.backend.protocol.c2g.vanilla.request;

import jp.garsaza.garuda.backend.protocol.ProtocolStructure;

public class LoadGadgetRequest extends ProtocolStructure {
	
	@Override
	public void initializeHeader() {
		this.header = new ProtocolHeader(this.getClass().getSimpleName());
	}
	
	@Override
	public void initializeBody() {
		this.body = new LoadGadgetRequestBody();
	}
	
	/**
	 * All four fields start null and are carried as set; nothing here validates them.
	 */
	public static class LoadGadgetRequestBody extends ProtocolBody{

		private String loadableGadgetEntryPoint;
		private String loadableGadgetName;
		private String loadableGadgetSourcePath;
		private String loadableGadgetID;
		
		public String getLoadableGadgetEntryPoint() {
			return loadableGadgetEntryPoint;
		}
		public void setLoadableGadgetEntryPoint(String loadableGadgetEntryPoint) {
			this.loadableGadgetEntryPoint = loadableGadgetEntryPoint;
		}
		public String getLoadableGadgetName() {
			return loadableGadgetName;
		}
		public void setLoadableGadgetName(String loadableGadgetName) {
			this.loadableGadgetName = loadableGadgetName;
		}
		public String getLoadableGadgetSourcePath() {
			return loadableGadgetSourcePath;
		}
		public void setLoadableGadgetSourcePath(String loadableGadgetSourcePath) {
			this.loadableGadgetSourcePath = loadableGadgetSourcePath;
		}
		public String getLoadableGadgetID() {
			return loadableGadgetID;
		}
		public void setLoadableGadgetID(String loadableGadgetID) {
			this.loadableGadgetID = loadableGadgetID;
		}
		
		
	}
	
	public void setBody(LoadGadgetRequestBody body){
		this.body = body;
	}
	
	/**
	 * The cast succeeds since this class only ever stores a LoadGadgetRequestBody in the body
	 * field.
	 */
	public LoadGadgetRequestBody getBody(){
		return (LoadGadgetRequestBody)this.body;
	}
}
