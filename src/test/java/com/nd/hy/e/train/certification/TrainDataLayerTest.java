/*
 * Checks that the training-certification data layer singleton gives out a service with both its
 * client API and its train API set. The helper's service must be the very object its DataLayer
 * holds, so every caller shares one service.
 */
package com.nd.hy.e.train.certification;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.nd.hy.e.train.certification.data.inject.TrainDataLayerHelper;
import com.nd.hy.e.train.certification.data.service.DataLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The training-certification data layer is built once, with its service over both APIs.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainDataLayerTest {

    @Test
    public void theHelperGivesTheServiceOverBothApis() {
        DataLayer.TrainCertificationService service = TrainDataLayerHelper.INSTANCE.getTrainCertificationService();
        assertNotNull(service.getClientApi());
        assertNotNull(service.getTrainApi());
        // assertSame compares identity, so an equal but separate service instance would fail here.
        assertSame(service, TrainDataLayerHelper.INSTANCE.getDataLayer().getmTrainCertificationService());
    }
}
