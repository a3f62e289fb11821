/*
 * Lists the GraphQL custom scalars; each constant must supply its schema type name and the class
 * name its values map to, here ID to kotlin.String.
 */
package cn.galdavio.keyan.apolloserver.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
    /**
     * An opaque identifier, serialized to a string
     */
    ID{
        @Override
        public String typeName() {
            return "ID";
        }

        @Override
        public String className() {
            return "kotlin.String";
        }
    };
    @Override
    public abstract String typeName();
    public abstract String className();
}
