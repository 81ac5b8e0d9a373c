// Stand-in for part of the analytics SDK (its measurement runtime), whose service and servers cannot be reached here.
package app.utils

/**
 * Helper of the measurement upload job service, which it holds; once an upload
 * request is processed, the job is reported finished to it (DispatchTask opcode 17).
 */
class UploadJobCallback(@JvmField val service: Any?)
