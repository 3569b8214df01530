/*
 * MyBatis mapper for the WORKER_NODE table: it finds a node by host name and port, and inserts a
 * new node. The lookup selects only ID, so the other fields of the returned entity stay unset.
 */
package cn.com.talrevex.uid.worker.dao;

import cn.com.talrevex.uid.worker.entity.WorkerNodeEntity;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface WorkerNodeDAO {
    /**
     * Get {@link WorkerNodeEntity} by host and port
     * 
     */
    @Select("SELECT ID FROM WORKER_NODE WHERE HOST_NAME = #{host} AND PORT = #{port}")
    WorkerNodeEntity getWorkerNodeByHostPort(@Param("host") String host, @Param("port") String port);

    /**
     * Add {@link WorkerNodeEntity}
     * 
     */
    @Insert("INSERT INTO WORKER_NODE (HOST_NAME, PORT) VALUES (#{hostName}, #{port})")
    void addWorkerNode(WorkerNodeEntity workerNode);
}
