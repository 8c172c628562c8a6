/*
 * Response packet that read turns into pbResp through parser. It reports 0 on success and -1 after
 * logging any exception.
 */
package com.dorvinia.squeak.common.base.utils.network;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;
import com.dorvinia.cylavik.network.scene.serverpackets.ITServerPacket;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

public class ITGeneralResponse<T extends GeneratedMessageLite> extends ITServerPacket {

    Class<T> responseClass;
    /**
     * Ignores the input stream and extension registry. It creates a responseClass instance through
     * its no-argument constructor, or returns null if that reflection fails.
     */
    Parser<T> parser = new AbstractParser<T>() {

        @Override
        public T parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite)
                throws InvalidProtocolBufferException {
            try {
                return responseClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    @Override
    public int read(byte[] bytes) {
        try {
            pbResp = parser.parseFrom(bytes);
            return 0;
        } catch (Exception e) {
            // The tag is set just before logging so that the debug line carries this class's path.
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/utils/network/ITGeneralResponse");
            LogzTagUtils.d(e);
        }
        return -1;
    }
}
