[
  {"id": "101", "slide": "slide1.png"},
  {"id": "102", "slide": "slide2.png"},
  {"id": "103", "slide": "slide3.png"}
]
