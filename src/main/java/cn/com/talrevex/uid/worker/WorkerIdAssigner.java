package cn.com.talrevex.uid.worker;

/**
 * 分配机器编号（id中的workerId）
 * 
 */
public interface WorkerIdAssigner {

    /**
     * 获取机器编号
     * @return
     */
    long assignWorkerId();
}
