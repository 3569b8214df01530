/*
 * Registers this start as a new WORKER_NODE row keyed by host name and a pid-plus-nanoTime port
 * string, then reads that row back by the same pair and returns its id as the worker number.
 */
package cn.com.talrevex.uid.worker;

import cn.com.talrevex.uid.worker.dao.WorkerNodeDAO;
import cn.com.talrevex.uid.worker.entity.WorkerNodeEntity;

import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 每次启动在 WORKER_NODE 新增一行，以其ID作机器编号
 */
public class DisposableWorkerIdAssigner implements WorkerIdAssigner {

	private WorkerNodeDAO workerNodeDAO;

	@Override
	public long assignWorkerId() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			// An unresolvable local host aborts the assignment with an unchecked exception.
			throw new UncheckedIOException(e);
		}
		// Unique to this start
		String port = ProcessHandle.current().pid() + "-" + System.nanoTime();
		WorkerNodeEntity workerNode = new WorkerNodeEntity();
		workerNode.setHostName(host);
		workerNode.setPort(port);
		workerNodeDAO.addWorkerNode(workerNode);
		// The id comes from the row found by host and port, not from workerNode.
		return workerNodeDAO.getWorkerNodeByHostPort(host, port).getId();
	}

	public void setWorkerNodeDAO(WorkerNodeDAO workerNodeDAO) {
		this.workerNodeDAO = workerNodeDAO;
	}
}
