package z9.drivers.softwarehouse.istar_open.om

object IStarStatusCode {
    const val PENDING = 100     // Connection established, request sent.

    const val OK = 200          // Request processed successfully.[GET/PUT]
    const val CREATED = 201     // Record Created Successfully. [POST]
    const val DELETED = 202     // Record Deleted Successfully.[DELETE]
    const val CHANGED = 204     // Changes applied successfully. [PATCH]

    const val NOT_ALLOWED = 405 // [PUT/DELETE] Changing ID, deleting non-existing record, modifying/creating a record that's configured as read-only are not allowed.
    const val PRECONDITION_FAILED = 412 // [POST] Adding a record that already exists
}
