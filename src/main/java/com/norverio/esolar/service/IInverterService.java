package com.norverio.esolar.service;

import com.norverio.esolar.api_json.Response.GetInverterDataResponse;
import com.norverio.esolar.model.Inverter;

import java.io.IOException;
import java.util.List;

/**
 * @Description: 逆变器服务接口
 */
public interface IInverterService {
    /**
     * 删除逆变器
     * @throws IOException
     */
    public Integer delete(String plantId,Inverter inverter) throws IOException;

    /**
     * 获得逆变器
     * @param plantUid
     * @param pageIndex
     * @throws IOException
     */
    public List<Inverter> getInverter3List(String plantUid, int pageIndex) throws IOException;

    /**实时效率*/
    public GetInverterDataResponse.ResponeDataBean getInverterData(String deviceSn) throws IOException;

    /**添加逆变器至电站*/
    public Integer addInverterToPlant(String sn, String alias,String power,String plantUid) throws
            Exception;


}
