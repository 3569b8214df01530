/*
 * One WORKER_NODE row here exposes a readable id and writable host name and port.
 */
package cn.com.talrevex.uid.worker.entity;

/**
 * WORKER_NODE 表的一行
 */
public class WorkerNodeEntity {

	private long id;

	private String hostName;

	private String port;

	public long getId() {
		return id;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
