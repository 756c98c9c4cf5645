package jp.garsaza.garuda.backend.plugin.pipeline.exceptions;

/**
 * Thrown by the pipeline plugin's send methods when no pipeline request is being answered.
 */
public class PipelineNotInitializedException extends Exception {

}
