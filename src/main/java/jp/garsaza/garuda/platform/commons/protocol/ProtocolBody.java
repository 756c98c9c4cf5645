package jp.garsaza.garuda.platform.commons.protocol;

/**
 * Base of every message body.
 */
public class ProtocolBody
{
}
