package cn.com.talrevex.uid.worker.dao;

import cn.com.talrevex.uid.worker.entity.WorkerNodeEntity;

import org.apache.ibatis.annotations.Param;

public interface WorkerNodeDAO {
    /**
     * Get {@link WorkerNodeEntity} by host and port
     * 
     */
    WorkerNodeEntity getWorkerNodeByHostPort(@Param("host") String host, @Param("port") String port);

    /**
     * Add {@link WorkerNodeEntity}
     * 
     */
    void addWorkerNode(WorkerNodeEntity workerNode);
}
