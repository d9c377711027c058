/*
 * Value type for a server endpoint: protocol, host and port, plus tag, mode and flag. Instances
 * come from a KQQConfig.ServerConfig or from parsing a string. Identity is the toString form, so
 * equals and hashCode compare all six fields.
 */
package com.tencent.qphone.base.kernel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerAddress {
	/**
	 * Typed as Object, so assignments cast them to String.
	 */
	public static final Object PROTOCOL_HTTP = "http";
	public static final Object PROTOCOL_SOCKET = "socket";
	private String protocol = "socket";
	private String host;
	private int port ;
	public byte mode = 1;
	public byte flag = 0;
	public String tag = "";

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return protocol + "://" + host + ":" + port + "#" + tag + ":" + mode + ":" + flag;
	}

	/**
	 * Config mode 0 selects http and 1 selects socket; any other value keeps socket. The mode
	 * field itself is always set to 0 and the tag to empty.
	 */
	public static ServerAddress fromConfig(KQQConfig.ServerConfig config) {
		ServerAddress sa = new ServerAddress();

		if (config.mode == 0) {
			sa.protocol = (String) ServerAddress.PROTOCOL_HTTP;
		} else if (config.mode == 1) {
			sa.protocol = (String) ServerAddress.PROTOCOL_SOCKET;
		}

		sa.host = config.host;
		sa.port = config.port;
		sa.tag = "";
		sa.mode = 0;
		sa.flag = config.flag;
		return sa;
	}

	public static ServerAddress parse(String s) {
		String lower = s.toLowerCase();
		ServerAddress sa = new ServerAddress();
		Pattern p = Pattern
				.compile("([a-zA-Z]+)://([a-zA-Z0-9.]+)(:([0-9]+))?(#([0-9_]*))?(:([0-9]+))?(:([0-9]+))?");
		Matcher m = p.matcher(lower);

		if (m.matches()) {
			if (m.group(1) != null) {
				sa.protocol = m.group(1);
			}

			if (m.group(2) != null) {
				sa.host = m.group(2);
			}

			if (m.group(4) != null) {
				sa.port = Integer.parseInt(m.group(4));
			} else {
				sa.port = 80;
			}

			if (m.group(6) != null) {
				sa.tag = m.group(6);
			}

			if (m.group(8) != null) {
				sa.mode = Byte.parseByte(m.group(8));
			}

			if (m.group(10) != null) {
				sa.flag = Byte.parseByte(m.group(10));
			}
		}

		return sa;
	}

	@Override
	public int hashCode() {
		// Derived from toString, so it stays consistent with equals.
		return toString().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return (obj instanceof ServerAddress) && (((ServerAddress)obj).toString().equals(this.toString()));
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return this.protocol;
	}

	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * @param host the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
}
