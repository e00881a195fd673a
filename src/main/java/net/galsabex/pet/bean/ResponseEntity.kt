package net.galsabex.pet.bean

/**
 * A reply that carries only code and message.
 */
class ResponseEntity : BaseBean()
