/*
 * Joins TypeBase and VersionBase over one non-null type and adds nothing.
 */
package type

import version.VersionBase

interface Holder<R : Any> : TypeBase<R>, VersionBase<R>
