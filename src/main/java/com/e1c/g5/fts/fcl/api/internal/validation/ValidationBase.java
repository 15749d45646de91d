/*
 * Shared static checks for request validators. Every failure throws BadRequestException, so the
 * requestValidationFailed methods never return normally, and callers stop at the first error.
 */
package com.e1c.g5.fts.fcl.api.internal.validation;

import com.e1c.g5.fts.fcl.api.BadRequestException;

import java.util.List;

public class ValidationBase {
    public static void requestValidationFailed(String exceptionMessage) {
        throw new BadRequestException(exceptionMessage);
    }

    /**
     * Appends the owner's fully qualified class name and id to the message, for example "Missing
     * required fields. (found inside an object of class X with id 7)".
     */
    public static void requestValidationFailed(String exceptionMessage, Class<?> owningEntityClass, Object owningEntityId) {
        throw new BadRequestException(
                String.format(
                        "%s (found inside an object of class %s with id %s)",
                        exceptionMessage,
                        owningEntityClass.getName(),
                        idAsExceptionMessagePart(owningEntityId)
                )
        );
    }

    public static boolean isValidId(String id) {
        return id != null && !id.isEmpty();
    }

    public static void validateIdList(List<String> ids) {
        if (0 == ids.size()) {
            requestValidationFailed("Empty id list.");
        }
        for (String id : ids) {
            if (!isValidId(id)) {
                requestValidationFailed("Invalid id.");
            }
        }
    }

    // Puts the id on a single line and truncates overly long values.
    private static String idAsExceptionMessagePart(Object id) {
        if (id == null) {
            return "null";
        }
        String r = id.toString();
        r = r.replaceAll("[\\r\\n\\t]", " ");
        // With the 20000 limit, a 20001-character id becomes its first 20000 characters plus
        // "...", 20003 in all, while shorter ids pass unchanged.
        return r.length() > 20000 ? r.substring(0, 20000) + "..." : r;
    }
}
