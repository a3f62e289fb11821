/*
 * Builds the LikeList GraphQL request for the Apollo runtime and turns its JSON response back into
 * Kotlin objects. The query carries three optional inputs that become request variables, and
 * supplies the query text, id and name used when a request body is composed. Parsing runs through
 * SimpleOperationResponseParser, which calls responseFieldMapper to build Data; Data builds User,
 * User builds Likes, and Likes hands the same reader to Fragments, which delegates to
 * LikeListNode. Each type pairs a RESPONSE_FIELDS table with a marshaller that writes those fields
 * back in the same order the reader consumes them.
 */
package cn.galdavio.keyan.apolloserver

import cn.galdavio.keyan.apolloserver.fragment.LikeListNode
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import com.apollographql.apollo.api.internal.ResponseReader
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Each Input left absent is left out of the request, so the server falls back to the defaults
 * declared in QUERY_DOCUMENT (size 20, type "post", no bookmark).
 */
data class LikeListQuery(
    val size: Input<Int> = Input.absent(),
    val bookmark: Input<String> = Input.absent(),
    val type: Input<String> = Input.absent()
) : Query<LikeListQuery.Data, LikeListQuery.Data, Operation.Variables> {
    // Only variables that were explicitly defined are sent with the request
    @Transient
    private val variables: Operation.Variables =
        object : Operation.Variables() {
            // A query built with only size defined as 10 yields {"size": 10}; an input that is
            // defined but holds null still gets a key, mapped to null.
            override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().also { map ->
                if (size.defined) { map["size"] = size.value }
                if (bookmark.defined) { map["bookmark"] = bookmark.value }
                if (type.defined) { map["type"] = type.value }
            }

            // Writes the same keys as valueMap, in the same order, so the serialized variables
            // match the map view.
            override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
                if (size.defined) {
                    writer.writeInt("size", size.value)
                }
                if (bookmark.defined) {
                    writer.writeString("bookmark", bookmark.value)
                }
                if (type.defined) {
                    writer.writeString("type", type.value)
                }
            }
        }

    /**
     * The fixed identifier that stands in for the full document when a persisted query is sent.
     */
    override fun operationId(): String = OPERATION_ID

    override fun variables(): Operation.Variables = variables

    override fun name(): OperationName = OPERATION_NAME

    override fun queryDocument(): String = QUERY_DOCUMENT

    /**
     * The response data and the wrapped data share one type, so the data is passed through
     * unchanged.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper<Data> { Data.invoke(it) }

    /**
     * The other parse overloads all funnel into this one, either by wrapping bytes in a Buffer or
     * by supplying ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
        parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> =
        parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> =
        parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Composes a body without the automatic persisted-query mode and with the full query document
     * included.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

    override fun composeRequestBody(): ByteString =
        OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

    /**
     * Lets callers choose persisted-query mode and whether the document text is sent.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Root of the parsed response; user is null when the response holds no user object.
     */
    data class Data(
        val user: User?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
            }

        companion object {
            /**
             * Marked optional, so a missing or null user reads as null rather than failing.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("user", "user", null, true, null)
            )

            /**
             * Parsing and marshalling both address fields by their position in RESPONSE_FIELDS, so
             * entries must keep their order.
             */
            operator fun invoke(reader: ResponseReader): Data = reader.run {
                val user = readObject<User>(RESPONSE_FIELDS[0]) { reader ->
                    User(reader)
                }
                Data(user)
            }

            /**
             * Same as invoke, exposed as a mapper object.
             */
            fun Mapper(): ResponseFieldMapper<Data> = ResponseFieldMapper<Data> { invoke(it) }
        }
    }

    data class User(
        val __typename: String = "User",
        val likes: Likes?
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeObject(RESPONSE_FIELDS[1], likes?.marshaller())
        }

        companion object {
            /**
             * Each likes argument is recorded as a reference to the query variable of the same
             * name, not as a literal, so its value comes from this query's variables when the
             * field's arguments are resolved.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject(
                    "likes",
                    "likes",
                    mapOf(
                        Pair("size", mapOf(
                            Pair("kind", "Variable"),
                            Pair("variableName", "size")
                        )),
                        Pair("bookmark", mapOf(
                            Pair("kind", "Variable"),
                            Pair("variableName", "bookmark")
                        )),
                        Pair("type", mapOf(
                            Pair("kind", "Variable"),
                            Pair("variableName", "type")
                        ))
                    ),
                    true,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): User = reader.run {
                // __typename is non-optional; if it is absent the !! throws a
                // NullPointerException.
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // likes is optional, so a null likes object leaves the property null instead of
                // failing.
                val likes = readObject<Likes>(RESPONSE_FIELDS[1]) { reader ->
                    Likes(reader)
                }
                User(__typename, likes)
            }

            fun Mapper(): ResponseFieldMapper<User> = ResponseFieldMapper<User> { invoke(it) }
        }
    }

    /**
     * Combines the object's own __typename with the fields read through the likeListNode fragment.
     */
    data class Likes(
        val __typename: String = "LikeList",
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Fragment fields are written into the same writer as __typename, flattening them into
            // this object rather than nesting them.
            fragments.marshaller().marshal(writer)
        }

        /**
         * Holds the fragment view of the likes object, which LikeListNode parses.
         */
        data class Fragments(
            val likeListNode: LikeListNode
        ) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(likeListNode.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = reader.run {
                    // The fragment is required; if readFragment returns null, the !! throws.
                    val likeListNode = readFragment<LikeListNode>(RESPONSE_FIELDS[0]) { reader ->
                        LikeListNode(reader)
                    }!!
                    Fragments(likeListNode)
                }

                fun Mapper(): ResponseFieldMapper<Fragments> = ResponseFieldMapper<Fragments> { invoke(it) }
            }
        }

        companion object {
            /**
             * invoke and marshaller read and write only the first entry.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ), ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Likes = reader.run {
                val __typename = readString(RESPONSE_FIELDS[0])!!
                // Passes this same reader rather than a nested one, because the fragment's fields
                // sit on the likes object itself.
                val fragments = Fragments(this)
                Likes(__typename, fragments)
            }

            fun Mapper(): ResponseFieldMapper<Likes> = ResponseFieldMapper<Likes> { invoke(it) }
        }
    }

    companion object {
        /**
         * Returned verbatim by operationId().
         */
        const val OPERATION_ID: String =
            "7577078e51c81180b841a368defa76bd3d14ee3ac13c474e2d7f73e0ae53ca4e"

        /**
         * The document carries every fragment reachable from likeListNode, down through likeNode,
         * postNode, commentNode, tagNode and userNode, because the server needs each fragment that
         * is spread. ${'$'} produces a literal dollar sign inside the raw string, and trimMargin
         * strips the leading "|" margins before minification.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            |query LikeList(${'$'}size: Int = 20, ${'$'}bookmark: String, ${'$'}type: String = "post") {
            |  user {
            |    __typename
            |    likes(size: ${'$'}size, bookmark: ${'$'}bookmark, type: ${'$'}type) {
            |      __typename
            |      ...likeListNode
            |    }
            |  }
            |}
            |fragment likeListNode on LikeList {
            |  __typename
            |  likes {
            |    __typename
            |    ...likeNode
            |  }
            |  bookmark
            |}
            |fragment likeNode on Like {
            |  __typename
            |  _id
            |  createdAt
            |  target {
            |    __typename
            |    ...postNode
            |    ...commentNode
            |  }
            |}
            |fragment postNode on Post {
            |  __typename
            |  _id
            |  title
            |  body
            |  createdAt
            |  liked
            |  image
            |  likeCount
            |  commentCount
            |  tags {
            |    __typename
            |    ...tagNode
            |  }
            |}
            |fragment commentNode on Comment {
            |  __typename
            |  id:_id
            |  postId
            |  body
            |  author {
            |    __typename
            |    ...userNode
            |  }
            |  liked
            |  likeCount
            |  createdAt
            |}
            |fragment tagNode on Tag {
            |  __typename
            |  _id
            |  name
            |}
            |fragment userNode on User {
            |  __typename
            |  _id
            |  name
            |  gender
            |  avatar
            |  likeCount
            |  blocked
            |  createdAt
            |  token
            |  auth
            |}
            """.trimMargin()
        )

        /**
         * Returned by name(); holds the same operation name that is declared in QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "LikeList"
        }
    }
}
